// Stand-in for Glide 3's com.bumptech.glide.request.target.Target under its obfuscated name.
package com.bumptech.glide.f.b;

import com.bumptech.glide.request.target.Target;

/**
 * Declares none of the methods of Glide's Target, such as getSize or setRequest.
 */
public interface k<R> {

    /** A real Glide target seen under this name. */
    final class Of<R> implements k<R> {
        final Target<R> target;

        public Of(Target<R> target) {
            this.target = target;
        }
    }
}
