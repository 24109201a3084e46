package com.br.bravotec.entity;

/**
 * Reply listing the banks a pay channel accepts.
 */
public class PayBankInfo extends RcodeInfo {
	private Data data;

	public Data getData() {
		return data;
	}

	/**
	 * The data object of this reply.
	 */
	public static class Data {
		/**
		 * The banks sit under credit. Data holds nothing else.
		 */
		private Credit credit;

		public Credit getCredit() {
			return credit;
		}
	}
}
