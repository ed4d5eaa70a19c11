package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google Play services' PlusShare, which no package registry serves. It holds only
 * what DisplayDialog calls: a builder that makes an ACTION_SEND intent of the given type carrying
 * the given text, for the phone to hand to an app that shares it.
 */
public final class PlusShare {

    private PlusShare() {
    }

    public static class Builder {

        private final Intent mIntent = new Intent(Intent.ACTION_SEND);

        public Builder(Context context) {
        }

        public Builder setType(String type) {
            mIntent.setType(type);
            return this;
        }

        public Builder setText(CharSequence text) {
            mIntent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Intent getIntent() {
            return mIntent;
        }
    }
}
