/*
 * Lists the applicant kinds of a visa detail, each with its required documents, and opens the
 * materials page for the kind tapped. onCreateView binds the list and, when a detail is present,
 * showMaterials builds the adapter from the detail's document map. On a tap, the click listener
 * makes a fresh materialArgs bundle and puts the ids into it. selectMaterial then adds the kind's
 * label and document list before the bundle goes out with the intent.
 */
package com.tellevio.android.visa.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tellevio.android.R;
import com.tellevio.android.visa.activity.VisaMaterialDetailActivity;
import com.tellevio.android.visa.adapter.VisaDetailMaterialListAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.resource.visa.VisaDetail;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Manages the look of the 详情 > 所需资料 section
 */
@SuppressLint("ValidFragment")
public class VisaDetail4MaterialFragment extends LvmmBaseFragment {
    private View root;
    private VisaDetail visaDetail;
    private List<VisaDetail.OccupList> occupations;
    private Map<String, List<VisaDetail.VisaDocDetailVo>> docsByType;
    private WrapHeightListView listView;
    private VisaDetailMaterialListAdapter materialAdapter;
    /**
     * Rebuilt on every tap; selectMaterial writes into it, so it must exist before that call.
     */
    Bundle materialArgs;
    /**
     * Sent on as "goodsId" to the materials page, holding whatever the constructor received.
     */
    String materialType;

    public VisaDetail4MaterialFragment() {
    }

    /**
     * The material type and detail arrive only through the two-argument constructor, not through
     * the fragment arguments.
     */
    public VisaDetail4MaterialFragment(String materialType, VisaDetail visaDetail) {
        this.materialType = materialType;
        this.visaDetail = visaDetail;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.visa_detail_for_needdatas, null);
        bindViews(root);
        if(visaDetail != null) {
            showMaterials(visaDetail);
        }
        return root;
    }

    /**
     * 初始化Views
     * @param view
     */
    private void bindViews(View view) {
        listView = (WrapHeightListView)view.findViewById(R.id.visa_material_listview);
    }

    private AdapterView.OnItemClickListener itemClickListener = new MaterialItemClickListener(this);
    
    /**
     * 显示签证所需资料
     * 
     * @param visaDetail
     *            签证国家下的职业人员类型及对应所需文档
     */
    protected void showMaterials(VisaDetail visaDetail) {
        // Requires visaDetail.data to be non-null; onCreateView checks only visaDetail itself.
        occupations = visaDetail.data.occupList;
        docsByType = visaDetail.data.visaDoc;
        // The adapter is built from the document map, and the click listener reads a row's kind
        // back through getKey.
        materialAdapter = new VisaDetailMaterialListAdapter(docsByType, getActivity());
        listView.setAdapter(materialAdapter);
        listView.setOnItemClickListener(itemClickListener); 
    }

    /**
     * Holds the documents of the last known kind tapped; it is null until then, and an unknown
     * kind leaves it unchanged.
     */
    List<VisaDetail.VisaDocDetailVo> selectedDocs = null;
    String selectedType = null;

    private void selectMaterial(String selectedType) {
        // Five known keys each set a Chinese label and that kind's document list; any other key
        // adds neither, so the page gets only the two ids. For example, "VISA_FOR_RETIRE" sends
        // 退休人员 with the retire list from docsByType.
        if(selectedType.equals("VISA_FOR_EMPLOYEE")) { //在职人员
            materialArgs.putString("material_name", "在职人员");
            selectedDocs = docsByType.get("VISA_FOR_EMPLOYEE");
            materialArgs.putSerializable("material", (Serializable)selectedDocs);
        } else if (selectedType.equals("VISA_FOR_RETIRE")) { //退休人员
            materialArgs.putString("material_name", "退休人员");
            selectedDocs = docsByType.get("VISA_FOR_RETIRE");
            materialArgs.putSerializable("material", (Serializable)selectedDocs);
        } else if (selectedType.equals("VISA_FOR_STUDENT")) { 
            materialArgs.putString("material_name", "在校学生");
            selectedDocs = docsByType.get("VISA_FOR_STUDENT");
            materialArgs.putSerializable("material", (Serializable)selectedDocs);
        } else if (selectedType.equals("VISA_FOR_FREELANCE")) {
            materialArgs.putString("material_name", "自由职业者");
            selectedDocs = docsByType.get("VISA_FOR_FREELANCE");
            materialArgs.putSerializable("material", (Serializable)selectedDocs);
        } else if (selectedType.equals("VISA_FOR_PRESCHOOLS")) {
            materialArgs.putString("material_name", "学龄前儿童");
            selectedDocs = docsByType.get("VISA_FOR_PRESCHOOLS");
            materialArgs.putSerializable("material", (Serializable)selectedDocs);
        } 
    }

    /** A kind of applicant tapped: its documents on the materials page, with the visa's ids. */
    static class MaterialItemClickListener implements AdapterView.OnItemClickListener {
        private final VisaDetail4MaterialFragment fragment;

        MaterialItemClickListener(VisaDetail4MaterialFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            fragment.materialArgs = new Bundle();
            fragment.materialArgs.putString("goodsId", fragment.materialType);
            // productId is read from the detail's data, so the detail must be loaded whenever rows
            // can be tapped.
            fragment.materialArgs.putString("productId", fragment.visaDetail.data.productId);
            // Runs after the bundle is created and the ids are set, since it writes into
            // materialArgs.
            fragment.selectMaterial(fragment.materialAdapter.getKey(position));
            Intent intent = new Intent(fragment.getActivity(), VisaMaterialDetailActivity.class);
            intent.putExtra("bundle", fragment.materialArgs);
            fragment.startActivity(intent);
        }
    }
}
