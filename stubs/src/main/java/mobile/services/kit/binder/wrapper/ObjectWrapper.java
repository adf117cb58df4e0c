// Stand-in for the HMS dynamic-loading object wrapper (IObjectWrapper): a binder that carries an
// object (the app's context) to a module's delegate. The project names it five ways; all point
// here.
package mobile.services.kit.binder.wrapper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapper extends IInterface {

    Object unwrap();

    static ObjectWrapper wrap(Object object) {
        return new Stub(object);
    }

    class Stub extends Binder implements ObjectWrapper {
        public static final String DESCRIPTOR = "com.huawei.hms.feature.dynamic.IObjectWrapper";
        private final Object object;

        public Stub(Object object) {
            this.object = object;
            attachInterface(this, DESCRIPTOR);
        }

        /** Only wrappers of this process can be unwrapped; a foreign binder gives null. */
        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ObjectWrapper ? (ObjectWrapper) local : null;
        }

        @Override
        public Object unwrap() {
            return object;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
