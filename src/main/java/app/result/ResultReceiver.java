/*
 * Parcelable result callback that travels between processes as a binder. Writing an instance to a
 * parcel creates a LocalReceiver stub on first use. That stub's onResult posts a ResultRunnable to
 * the handler when there is one, and otherwise calls onReceiveResult directly. A copy read back
 * from a parcel keeps no handler and wraps the read binder through fromBinder.
 */
package app.result;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultReceiver implements Parcelable {
	public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator<ResultReceiver>() {
		@Override
		public ResultReceiver createFromParcel(Parcel parcel) {
			return new ResultReceiver(parcel);
		}

		@Override
		public ResultReceiver[] newArray(int size) {
			return new ResultReceiver[size];
		}
	};
	final boolean cancelled;
	final Handler handler;
	ResultReceiverInterface receiver;

	class LocalReceiver extends ResultReceiverInterface.ResultReceiverStub {
		@Override
		public void onResult(int resultCode, Bundle resultData) {
			if (handler != null) {
				// With a handler, onReceiveResult runs on that handler's thread rather than on the
				// thread that called onResult.
				handler.post(new ResultRunnable(resultCode, resultData));
			} else {
				onReceiveResult(resultCode, resultData);
			}
		}
	}

	class ResultRunnable implements Runnable {
		final Bundle data;
		final int code;

		ResultRunnable(int resultCode, Bundle resultData) {
			super();
			this.code = resultCode;
			this.data = resultData;
		}

		@Override
		public void run() {
			onReceiveResult(this.code, this.data);
		}
	}

	ResultReceiver(Parcel in) {
		super();
		this.cancelled = false;
		this.handler = null;
		// A null binder leaves receiver null, so a later writeToParcel creates a fresh
		// LocalReceiver.
		this.receiver = ResultReceiverInterface.ResultReceiverStub.fromBinder(in.readStrongBinder());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Override to receive results delivered to this object. The default
	 * implementation does nothing.
	 */
	protected void onReceiveResult(int resultCode, Bundle resultData) {
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		synchronized (this) {
			// The lock makes concurrent writes share one stub. A copy built from a parcel already
			// has a receiver, so writing it again passes the original binder on.
			if (this.receiver == null) {
				this.receiver = new LocalReceiver();
			}
			out.writeStrongBinder(this.receiver.asBinder());
		}
	}
}
