/*
 * Abstract source that hands a result to a VipCallback asynchronously.
 */
package com.velvivan.ntcc.vip.impl;

public abstract class VipManager
{

	public abstract void getVipManager(VipCallback callback);

	public interface VipCallback<T>
	{
		void onSuccess(T data);

		void onError();
	}

}
