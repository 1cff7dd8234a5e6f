// Stand-in for DanmakuFlameMaster's IDanmakus under its obfuscated name: the comments a parser hands the view at start.
package master.flame.danmaku.b.a;

import java.util.ArrayList;
import java.util.List;

public class l {
    public final List<d_2> items = new ArrayList<d_2>();
}
