/*
 * Immutable pair of two strings that can travel in an Android Parcel. writeToParcel writes first
 * and then second, and the Parcel constructor reads them back in that same order; CREATOR uses
 * that constructor to rebuild instances.
 */
package app.call.signal;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.Preconditions;

public final class StringPair implements Parcelable
{
    public static final Parcelable.Creator<StringPair> CREATOR;
    public final String first;
    public final String second;
    
    /**
     * Unlike the public constructor, no null checks run here, so a parcel holding null strings
     * yields null fields.
     */
    public StringPair(final Parcel parcel) {
        this.first = parcel.readString();
        this.second = parcel.readString();
    }
    
    public StringPair(final String s, final String s2) {
        Preconditions.checkNotNull((Object)s);
        this.first = s;
        Preconditions.checkNotNull((Object)s2);
        this.second = s2;
    }
    
    /**
     * Zero means the parcelled contents hold no file descriptors.
     */
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeString(this.first);
        parcel.writeString(this.second);
    }
    
    static {
        CREATOR = new Parcelable.Creator<StringPair>() {
            @Override
            public StringPair createFromParcel(final Parcel parcel) {
                return new StringPair(parcel);
            }
            
            @Override
            public StringPair[] newArray(final int n) {
                return new StringPair[n];
            }
        };
    }
}
