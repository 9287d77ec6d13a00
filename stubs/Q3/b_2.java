// Stand-in for the in-app review plugin object (the library name was shortened): it keeps the
// ReviewInfo of the last successful review-flow request.
package Q3;

import com.google.android.play.core.review.ReviewInfo;

public class b_2 {
    public ReviewInfo t;
}
