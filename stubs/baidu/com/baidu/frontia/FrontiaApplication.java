// Stand-in for Baidu's Frontia SDK, which no registry serves: the application base class, nothing more.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
