/*
 * Models a package-product detail response: the BaseModel subclass holds one ComboInfo, which
 * groups route details, a list of dated entries, the selected package, fee notes and extra notes.
 * SellPackageList nests RelationList entries, each of which can carry a HotelBranchDetail, plus a
 * ClientQuantity with purchase limits. ComboInfo, SellPackageList and RelationList expose only
 * getters, so none of their private fields has a setter in this code.
 */
package com.tellevio.android.groupon.model;

import com.alsaria.resource.client.ClientRouteProductVo.ClientProdProductPropBaseVos;
import com.alsaria.base.bean.GroupDateVoInFive;
import com.alsaria.base.bean.ListNotice;
import com.alsaria.base.bean.ProdLineRouteDetailVoList;
import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 特价产品详情模型
 */
public class SpecialComboModel extends BaseModel implements Serializable {
	private ComboInfo data;

	public ComboInfo getData() {
		return data;
	}

	public void setData(ComboInfo data) {
		this.data = data;
	}

	/**
	 * Each getter returns its field reference directly, or null when that field was never
	 * populated, so callers get the stored list itself rather than a copy.
	 */
	public static class ComboInfo implements Serializable {

    
		private List<ProdLineRouteDetailVoList> prodLineRouteDetailVoList; // 套餐详情
    
		private List<GroupDateVoInFive> prodGroupDateVoList; // 套餐5日内的日期列表
    
		private SellPackageList ropSellPackage; // 套餐信息列表
    
		private List<ListNotice> baseVos; // 费用说明
    
		private List<ClientProdProductPropBaseVos> urlBaseVos; // 特别说明列表

		/**
		 * Getter names follow the element types rather than the fields: this one returns
		 * urlBaseVos, and getGroupDateVoInFive returns prodGroupDateVoList.
		 */
		public List<ClientProdProductPropBaseVos> getClientProdProductPropBaseVos() {
			return urlBaseVos;
		}

		public List<ProdLineRouteDetailVoList> getProdLineRouteDetailVoList() {
			return prodLineRouteDetailVoList;
		}

		public List<GroupDateVoInFive> getGroupDateVoInFive() {
			return prodGroupDateVoList;
		}

		public SellPackageList getSellPackage() {
			return ropSellPackage;
		}

		public List<ListNotice> getListNotice() {
			return baseVos;
		}
    
	}

	public static class SellPackageList implements Serializable {
		/**
		 * A fixed serialVersionUID keeps already serialized instances readable as long as the
		 * field layout stays compatible.
		 */
		private static final long serialVersionUID = -8283579055263627514L;
		public String tntSellPackageId;// 销售产品Id
		/**
		 * These plain int counts default to 0 when absent.
		 */
		public int baseAdultQuantity;//最底数量
		public int baseChildQuantity;//最底数量
		public String alsariaPackageType;// 多套餐用,BIZ_LINE OR UNIFORM_MODE
		public String packageName;// 套餐名称
		public String productId;// 采购产品Id
		public String productName;// 采购产品名称
		public String marketPrice;// 分销商面价 , 旅游百科不显示
		public String sellPrice;// 分销商实际售价 , 旅游百科不显示
		public String maxGuests;// 最大出游人数
		public String packageType;// 多套餐标记 SIMPLE or MULTIPLE
		private List<RelationList> relationList;//附加产品列表
		private ClientQuantity clientQuantity;// 数量控制
		public boolean combHotelFlag;// 组合门票订单取消标识

		public List<RelationList> getRelationList() {
			return relationList;
		}

		public ClientQuantity getClientQuantity() {
			return clientQuantity;
		}
	}

	/**
	 * 最大最小成人数量子类
	 */
	public static class ClientQuantity implements Serializable {
		/**
		 * All six bounds are ints that default to 0, so an unpopulated ClientQuantity reads as
		 * minimum 0 and maximum 0.
		 */
		public int minAdultQuantity; // 最小成人数量
		public int maxAdultQuantity; // 最大成人数量
		public int minChildQuantity; // 最小儿童数量
		public int maxChildQuantity; // 最大儿童数量
		public int minQuantity; // 最小购买数量
		public int maxQuantity; // 最大购买数量
	}

	/**
	 * 附加产品列表子类
	 */
	public static class RelationList implements Serializable {
		private static final long serialVersionUID = -167937056245090442L;
		/**
		 * Null until populated, and readable only through getHotelBranchDetail.
		 */
		private HotelBranchDetail hotelBranchDetail;
		public String productId;// 采购产品ID
		public String goodsId;// 销售产品id
		public String productName;// 采购产品名字
		public String typeName;// 销售产品类型名称
		public String productType;// 产品类型

		public HotelBranchDetail getHotelBranchDetail() {
			return hotelBranchDetail;
		}
	}

	// 酒店子类
	public static class HotelBranchDetail implements Serializable {
		/**
		 * Most fields here are private with no accessor in this class; only branchName, goodsName,
		 * broadband, bedType, roomArea and images can be read from outside.
		 */
		private static final long serialVersionUID = 1137359504962500553L;
		private boolean bookLimitType;// 订单审核才显示的金额限制类型
		private String guaranteeFlag;// 是否担保标记
		public String branchName;// 酒店相应的销售名称
		public String goodsName;// 子产品对销售产品组合名称，例如：映山红（大床房+单早）
		private String hasBreakfast;// 商品是否有单早；Y：有，N：无
		public String broadband;// 商品是否含宽带；Y：有；N：无
		public String bedType;// 床型,1:大床,2:双床； 经济或家庭/亲子房为0 没房型数据的
		public String roomArea;// 房间大小：单位平米； 没有房间大小的都是0
		private String floor;// 楼层描述
		public List<String> images;// 房图
		private String icon;// 图标地址
		private String cashBack;// 返现工具
		private String cashBackDesc;// 返现描述
		private String cashBackRemark;// 返现持久化工具备注，用于备注是商徽返现还是钻级返现
		private String avgScore;// 星评
		private String description;// 描述
		private String productId;// 产品Id
		private String productBranchId;// 品类Id
		private String goodsId;// 商品Id
		private String supplierId;// 供应商Id
		private String payType;// 支付类型
		private String sellPrice;// 分销商子产品售卖价
		private String successFlag;// 成功标识
		private String guaranteeType;// 落地方式
		private String guaranteePrice;// 落地在线支付预付费
	}

}
