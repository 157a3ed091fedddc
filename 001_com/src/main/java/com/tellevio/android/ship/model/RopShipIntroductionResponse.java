/*
 * Decodes the cruise introduction payload. The outer class holds one data object. That object
 * groups ship branches into restaurants, entertainments and shoppings, next to comment scores,
 * product properties and deck images. Nested types are non-static inner classes, so each instance
 * is bound to an enclosing instance. Unset object fields stay null.
 */
package com.tellevio.android.ship.model;

import com.alsaria.base.bean.base.PlaceCmtScoreVO;
import com.tellevio.android.ticket.model.ClientImageBaseVo;

import java.io.Serializable;
import java.util.List;

public class RopShipIntroductionResponse {
	
	/**
	 * The only way into the payload; it stays null unless something assigns it.
	 */
	public ShipIntroduceDatas data;

	public class ClientProdProductPropBaseVo implements Serializable {
		private static final long serialVersionUID = 2417494516130570877L;
		public String name;
		public String productId;
		public String code;
		public String value;
		public String url;
	}

	public class ClientProductBranchBaseVo implements Serializable {

	    private static final long serialVersionUID = 5870270909820894729L;
	    public String branchName;
	    public String branchId;
	    public String productBranchId;
	    public String productId;
	    public boolean cancelFlag ;
	    public String recommendLevel;
	    public boolean saleFlag;
	    public String maxVisitor;
	    public List<ClientImageBaseVo> branchImageList;
	    public List<ProductBranchPropList> productBranchPropList;
	    public List<String> goodsBaseVoList;
	}

	public class ProductBranchPropList implements Serializable {
	    private static final long serialVersionUID = 9156257848948005139L;
	    public String productBranchPropId;
	    public String code;
	    public String name;
	    public String value;
	}

	/**
	 * Description：邮轮产品简介数据实体
	 */
	public class ShipIntroduceDatas implements Serializable {

	    private static final long serialVersionUID = 2496517935609949381L;
	    public String cmtCount;
	    public String commentGood;
	    /**
	     * avgScore is a primitive float, so it reads 0.0 when unset, while the String counts
	     * beside it read null.
	     */
	    public float avgScore;
	    public List<PlaceCmtScoreVO> pcsVoList;
	    public List<ClientProdProductPropBaseVo> clientProdProductPropBaseVos;
	    /**
	     * restaurants, entertainments and shoppings share one element type, so only the list an
	     * entry sits in tells its kind.
	     */
	    public List<ClientProductBranchBaseVo> restaurants;
	    public List<ClientProductBranchBaseVo> entertainments;
	    public List<ClientProductBranchBaseVo> shoppings;
	    public List<ClientImageBaseVo> deckImageList;
	    public List<ClientImageBaseVo> clientImageBaseVos;
	    public String productId;
	    public String productName;
	}
	
}
