package com.support.checkout.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * The connection to the Play billing service: once connected, checks that in-app billing v3 is supported.
 */
public class BillingHelper$1 implements ServiceConnection {

	private final BillingHelper helper;
	private final BillingHelper.OnIabSetupFinishedListener listener;

	public BillingHelper$1(BillingHelper helper, BillingHelper.OnIabSetupFinishedListener listener) {
		this.helper = helper;
		this.listener = listener;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		if (helper.disposed) {
			return;
		}
		helper.service = IInAppBillingService.Stub.asInterface(binder);
		try {
			int response = helper.service.isBillingSupported(3, helper.context.getPackageName(), "inapp");
			if (response != 0) {
				listener.onIabSetupFinished(new BillingResult(response, "Error checking for billing v3 support."));
				return;
			}
			helper.setupDone = true;
			listener.onIabSetupFinished(new BillingResult(0, "Setup successful."));
		} catch (RemoteException e) {
			listener.onIabSetupFinished(new BillingResult(-1001, "RemoteException while setting up in-app billing."));
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		helper.service = null;
	}
}
