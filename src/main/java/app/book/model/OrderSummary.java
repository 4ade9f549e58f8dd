/*
 * Serializable result of a purchase. It holds whether the purchase succeeded, an order id, a
 * balance, and a business type and business id. It has only accessors: buySuccess reads false and
 * the boxed fields read null until they are set.
 */
package app.book.model;

import java.io.Serializable;

public class OrderSummary implements Serializable {
	
	private boolean		buySuccess;
	private Long	orderId;
	private Long	balance;
	private Integer	bizType;
	private String	bizId;

	public Long getBalance() {
		return balance;
	}

	public String getBizId() {
		return bizId;
	}

	public Integer getBizType() {
		return bizType;
	}

	public Long getOrderId() {
		return orderId;
	}

	public boolean isBuySuccess() {
		return buySuccess;
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public void setBizType(Integer bizType) {
		this.bizType = bizType;
	}

	public void setBuySuccess(boolean buySuccess) {
		this.buySuccess = buySuccess;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

}
