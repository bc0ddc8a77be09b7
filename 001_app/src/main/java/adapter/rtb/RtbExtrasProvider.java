/*
 * Contract for objects that supply a keyed map of extras for a given context.
 */
package adapter.rtb;

import android.content.Context;

import java.util.Map;

public interface RtbExtrasProvider {
	Map<String, Object> getExtras(Context context);
}
