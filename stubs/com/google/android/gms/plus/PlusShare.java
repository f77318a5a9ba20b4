// Stand-in for the social service's share dialog: it builds a plain ACTION_SEND intent that carries
// the type, the text and the link.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

	public static class Builder {
		private final Intent intent = new Intent(Intent.ACTION_SEND);
		private CharSequence text = "";
		private Uri url;

		public Builder(Activity activity) {
		}

		public Builder setType(String type) {
			intent.setType(type);
			return this;
		}

		public Builder setText(CharSequence shareText) {
			text = shareText;
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			url = contentUrl;
			return this;
		}

		public Intent getIntent() {
			return intent.putExtra(Intent.EXTRA_TEXT, (text + " " + (url == null ? "" : url)).trim());
		}
	}
}
