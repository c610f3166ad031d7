/*
 * Carries a flow's outcome status and pusher info and makes it Parcelable so it can travel in an
 * Intent. writeToParcel and the Parcel constructor must handle the fields in the same order:
 * status first, then pusherInfo.
 */
package de.dallavex.auto.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import de.dallavex.auto.modules.Network.Models.DataObjectModels.PusherInfo;

public class ResultModel implements Parcelable {
    @Nullable
    public final ResultStatus status;
    public final PusherInfo pusherInfo;

    public ResultModel(@Nullable ResultStatus status, PusherInfo pusherInfo) {
        this.status = status;
        this.pusherInfo = pusherInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null status is written as -1 so the reader can tell it apart from ordinal 0 (ALL_OK).
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        // Written with Java serialization, so PusherInfo goes in as one Serializable object.
        dest.writeSerializable(this.pusherInfo);
    }

    protected ResultModel(Parcel in) {
        int tmpStatus = in.readInt();
        // Decoding by ordinal depends on ResultStatus keeping its constant order, and -1 maps back
        // to null.
        this.status = tmpStatus == -1 ? null : ResultStatus.values()[tmpStatus];
        this.pusherInfo = (PusherInfo) in.readSerializable();
    }

    public static final Creator<ResultModel> CREATOR = new Creator<ResultModel>() {
        @Override
        public ResultModel createFromParcel(Parcel source) {
            return new ResultModel(source);
        }

        @Override
        public ResultModel[] newArray(int size) {
            return new ResultModel[size];
        }
    };

    @Override
    public String toString() {
        return "ResultModel{" +
                "status=" + status +
                ", pusherInfo=" + pusherInfo +
                '}';
    }
}
