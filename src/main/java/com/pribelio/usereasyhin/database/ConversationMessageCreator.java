/*
 * Rebuilds ConversationMessage objects from a Parcel so Android's Parcelable machinery can pass
 * them between components. The untyped Creator methods simply forward to createConversationMessage
 * and newConversationMessageArray.
 */
package com.pribelio.usereasyhin.database;

import android.os.Parcel;
import android.os.Parcelable;

final class ConversationMessageCreator implements
        Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createConversationMessage(parcel);
    }

    public ConversationMessage createConversationMessage(
            Parcel parcel) {
        return new ConversationMessage(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newConversationMessageArray(i);
    }

    public ConversationMessage[] newConversationMessageArray(
            int i) {
        return new ConversationMessage[i];
    }

}
