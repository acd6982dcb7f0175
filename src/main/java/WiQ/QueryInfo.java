/*
 * Groups one query's item description, price, date, category, user name, user number and record ID
 * in public fields, each set once by the constructor.
 */
package WiQ;

import java.util.Date;

class QueryInfo {
	
	public String itemDescription;
	public String itemPrice;
	public Date queryDate;
	public short queryCategory;
	public String userName;
	public String userNumber;
	public int queryRecID;
	
	public QueryInfo(String description, String price, Date date,short category,
			String name, String number, int recID) {
		
		itemDescription = description;
		itemPrice = price;
		queryDate = date;
		queryCategory = category;
		userName = name;
		userNumber = number;
		queryRecID = recID;
	}
}
