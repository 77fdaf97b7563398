/*
 * Rebuilds Conversation objects from a Parcel so they can be passed through Android's Parcelable
 * machinery. The untyped Creator methods forward to createConversation and newConversationArray.
 */
package com.pribelio.usereasyhin.database;

import android.os.Parcel;
import android.os.Parcelable;

final class ConversationCreator implements
        Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createConversation(parcel);
    }

    public Conversation createConversation(Parcel parcel) {
        return new Conversation(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newConversationArray(i);
    }

    public Conversation[] newConversationArray(int i) {
        return new Conversation[i];
    }

}
