// Stand-in for RxJava 1's rx.Subscription under its obfuscated name.
package h;

import rx.Subscription;

public interface j extends Subscription {

    class Of implements j {
        private final Subscription s;

        Of(Subscription s) {
            this.s = s;
        }

        @Override
        public void unsubscribe() {
            s.unsubscribe();
        }

        @Override
        public boolean isUnsubscribed() {
            return s.isUnsubscribed();
        }
    }

    static j of(Subscription s) {
        return s instanceof j ? (j) s : new Of(s);
    }
}
