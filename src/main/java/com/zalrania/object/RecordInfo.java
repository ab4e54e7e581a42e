package com.zalrania.object;

/**
 * One qaza prayer record: the stored quantity and the pending quantity shown and edited in the
 * list.
 */
public class RecordInfo {

	/**
	 * Text here, although the table's id column is INTEGER.
	 */
	private String id;
	private String title;
	private int quantity;
	/**
	 * The edited value. It differs from quantity until it is stored.
	 */
	private int temQuantity;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getQuantity() {
		return quantity;
	}

	/**
	 * Sets the stored quantity; the pending quantity starts from it.
	 */
	public void setQuantity(int quantity) {
		// Setting the stored value discards any pending edit.
		this.quantity = quantity;
		this.temQuantity = quantity;
	}

	public int getTemQuantity() {
		return temQuantity;
	}

	/**
	 * Changes only the pending value; quantity stays as stored.
	 */
	public void setTemQuantity(int temQuantity) {
		this.temQuantity = temQuantity;
	}
}
