package com.tellevio.android.widget.mywheel;

/**
 * Plain holder for a district name and zipcode; XmlParserUtils fills one per district element
 * using the no-argument constructor and setters, and loadAreaData copies each one with the
 * two-argument constructor.
 */
public class DistrictModel {

	/**
	 * 所属地区的名.
	 */
	private String name;
	/**
	 * 所属地区的邮编.
	 */
	private String zipcode;

	/**
	 * 构造方法.
	 */
	public DistrictModel() {

	}

	/**
	 * 构造方法.
	 * 
	 * @param name
	 * @param zipcode
	 */
	public DistrictModel(String name, String zipcode) {
		super();
		this.name = name;
		this.zipcode = zipcode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	@Override
	public String toString() {
		return "DistrictModel [name=" + name + ", zipcode=" + zipcode + "]";
	}
}
