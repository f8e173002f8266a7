/*
 * Stand-in for the BesTV order request bean (com.bestv.ott.util.bean), a host SDK not in the tree.
 * Not part of the app.
 */
package com.bestv.ott.util.bean;

public class SubsParam {
	private String serviceCodes;
	private String productCode;
	private int authType;
	private int bizType;

	public String getServiceCodes() {
		return serviceCodes;
	}

	public void setServiceCodes(String serviceCodes) {
		this.serviceCodes = serviceCodes;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public void setBizType(int bizType) {
		this.bizType = bizType;
	}
}
