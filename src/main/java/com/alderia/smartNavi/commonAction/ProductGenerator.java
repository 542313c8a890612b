/*
 * Classifies a product type string into a provider category. It returns CHANNEL when the string
 * exactly matches one of the listed model names, and OTHER for anything else.
 */
package com.alderia.smartNavi.commonAction;

public class ProductGenerator
{
	public final static String CHANNEL = "CHANNEL";

	public final static String OEM = "OEM";

	public final static String NS4300N = "NS4300N";

	public final static String NS4600 = "NS4600";

	public final static String NS2300N = "NS2300N";

	protected final static String NS4300NP = "NS4300NP";

	protected final static String OTHER = "OTHER";

	public static final String PRODUCT_COREGA_4500GT = "CG-NSC4500GT";
	public static final String PRODUCT_COREGA_4501GT = "CG-NSC4501GT";
	public static final String PRODUCT_COREGA_2100GT = "CG-NSC2100GT";

	public static final String PRODUCT_DS4300 = "DS4600";

	
	protected final static String FORTUNE_IT = "RAIDSTORE";


	/**
	 * Never returns OEM, since the result depends only on isRightProduct. A null product throws
	 * NullPointerException instead of yielding OTHER.
	 */
	public static String getProductProvider(String product)
	{
		if (isRightProduct(product))
		{
			return CHANNEL;
		}
		else
		{
			return OTHER;
		}
	}

	private static boolean isRightProduct(String productType)
	{
		// Matching is exact and case-sensitive, so "ns4600" or "NS4600 " returns false.
		if (productType.equals(NS4300N) || productType.equals(NS2300N) || productType.equals(NS4300NP)
				|| productType.equals(NS4600)
				|| productType.equals(PRODUCT_COREGA_4500GT)
				|| productType.equals(PRODUCT_COREGA_4501GT)
				|| productType.equals(PRODUCT_COREGA_2100GT)
				|| productType.equals(FORTUNE_IT))
		{
			return true;
		}
		return false;
	}
}
