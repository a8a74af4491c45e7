package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 直播模块向主程序要的服务：用户与应用信息、是否登录、检查更新、打开链接
 */
public interface LiveServiceAidl extends IInterface {

	String getUserInfo() throws RemoteException;

	String getAppInfo() throws RemoteException;

	boolean isLogin() throws RemoteException;

	void checkUpdate(String str) throws RemoteException;

	void openUrl(String str) throws RemoteException;

	/** 服务端：绑定时交出的 Binder 就是它自己 */
	abstract class LiveServiceStub extends Binder implements LiveServiceAidl {
		private static final String DESCRIPTOR = "aidl.LiveServiceAidl";

		public LiveServiceStub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
