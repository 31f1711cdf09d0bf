/*
 * Stand-in for the Application base class that App extends under its shrunk name (a multidex-style
 * Application). Nothing is loaded from extra dex files here, so it is the plain platform class.
 */
package i.s;

import android.app.Application;

public class b extends Application {
}
