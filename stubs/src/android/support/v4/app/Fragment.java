/*
 * Stand-in for the Android support library's android.support.v4.app.Fragment, which no registry
 * serves as a jar: the platform's own Fragment under the support name. A host adds it with
 * getFragmentManager(), as any android.app.Fragment.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
