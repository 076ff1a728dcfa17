/*
 * Binder interface with a single call, onResult(code, bundle). ResultReceiverStub registers itself
 * under a descriptor string and unpacks transaction 1 into onResult. fromBinder returns the stub
 * itself when the binder lives in this process and wraps it in ResultReceiverProxy otherwise.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultReceiverInterface extends IInterface {

	abstract class ResultReceiverStub extends Binder implements ResultReceiverInterface {

		private static class ResultReceiverProxy implements ResultReceiverInterface {

			private IBinder remote;

			ResultReceiverProxy(IBinder remoteInput) {
				this.remote = remoteInput;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			// Remote calls are not supported by this proxy.
			public void onResult(int resultCode, Bundle resultData) {
				throw new UnsupportedOperationException();
			}

		}

		public static ResultReceiverInterface fromBinder(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
			// A binder from another process has no local interface here, so it gets the proxy,
			// whose onResult throws.
			if (local == null || !(local instanceof ResultReceiverInterface)) {
				return new ResultReceiverProxy(binder);
			}
			return (ResultReceiverInterface) local;
		}

		public ResultReceiverStub() {
			super();
			// Attaching under the descriptor lets queryLocalInterface in fromBinder return this
			// stub for same-process binders.
			attachInterface(this, "android.support.v4.os.IResultReceiver");
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
			switch (i) {
			case 1:
				parcel.enforceInterface("android.support.v4.os.IResultReceiver");
				// The result code comes first. Then comes a flag int: non-zero means a Bundle
				// follows, and zero delivers null.
				onResult(parcel.readInt(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel)
						: null);
				return true;
			// This code is answered by writing the descriptor string to the reply.
			case 1598968902:
				parcel2.writeString("android.support.v4.os.IResultReceiver");
				return true;
			default:
				// Any other code is handled by Binder's default onTransact.
				return super.onTransact(i, parcel, parcel2, i2);
			}
		}

	}

	public void onResult(int resultCode, Bundle resultData);

}
