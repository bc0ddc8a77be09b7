/*
 * Orders ad unit results by adUnit score, higher first; for example, scores 0.8 and 0.3 give -1.
 */
package app.ranking;

import app.ads.result.AdUnitResult;

public class ScoreComparator<T extends AdUnitResult<?>> implements ItemComparator {

    @Override
    public int compare(Object o1, Object o2) {
        // These casts throw ClassCastException for arguments that are not AdUnitResult. A NaN
        // score is neither greater nor less than any other score, so the method returns 0.
        AdUnitResult item1 = (AdUnitResult) o1;
        AdUnitResult item2 = (AdUnitResult) o2;
        double score1 = item1.adUnit.getScore();
        double score2 = item2.adUnit.getScore();
        if (score1 > score2) {
            return -1;
        } else if (score1 < score2) {
            return 1;
        }
        return 0;
    }

}
