package app.prinolia;

import android.os.RemoteException;

import h.i.d.k.a.i.e_2;

public class ImageSegmentationService extends h.i.d.k.a.e.a.a_2 {
    @Override
    @e_2
    public h.i.d.k.a.e.b a() throws RemoteException {
        // Every bind returns the same shared instance, so all clients share one loaded model.
        return ImageSegmentationImpl.getInstance();
    }
}
