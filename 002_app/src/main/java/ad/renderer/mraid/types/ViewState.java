/*
 * MRAID view states; isAnyOf returns true when this state equals any argument, and false when
 * given none.
 */
package ad.renderer.mraid.types;

public enum ViewState {
	LOADING,
	DEFAULT,
	RESIZED,
	EXPANDED,
	HIDDEN, ;

    public boolean isAnyOf(ViewState ...states){
        for(ViewState s : states){
            if(this.equals(s)){
                return true;
            }
        }
        return false;
    }
}
