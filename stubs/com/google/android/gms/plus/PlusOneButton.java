// Stand-in for the social service's +1 button; the app only declares a field of this type.
package com.google.android.gms.plus;

public class PlusOneButton {
}
