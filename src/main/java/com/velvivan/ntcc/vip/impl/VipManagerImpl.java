/*
 * Lazily created singleton whose single operation issues a getCartNumber request through
 * IHttpService. The raw response string goes to the caller's callback unparsed. On any request
 * error the callback's onError runs with no details.
 */
package com.velvivan.ntcc.vip.impl;

import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;

public class VipManagerImpl extends VipManager
{

	private static final byte[] SYNC = new byte[1];

	/**
	 * volatile makes double-checked locking work, so a thread that sees a non-null instance also
	 * sees it fully constructed.
	 */
	private static volatile VipManagerImpl instance = null;

	public static VipManagerImpl getInstance()
	{
		if (instance == null)
		{
			synchronized (SYNC)
			{
				if (instance == null)
				{
					instance = new VipManagerImpl();
				}
			}
		}
		return instance;
	}

	private VipManagerImpl()
	{
	}

	@Override
	public void getVipManager(VipCallback callback)
	{
		IHttpService.getInstance().getCartNumber(new HttpHandler()
		{
			@Override
			public void requestSuccess(String response)
			{
				// The callback is raw, so the unparsed response string is passed whatever type the
				// caller declared.
				callback.onSuccess(response);
			}

			@Override
			public void requestError(String error)
			{
				callback.onError();
			}
		});
	}
}
