package d.g.t;

import android.content.Context;

public class AppContext {
    public static final AppContext INSTANCE = new AppContext();
    public Context context;
}
