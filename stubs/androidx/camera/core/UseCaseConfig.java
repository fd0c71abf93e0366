// Stand-in for CameraX's use-case configuration (CameraDeviceConfig / UseCaseConfig, not served): the lens the use
// case wants and its event listener.
package androidx.camera.core;

public class UseCaseConfig {
    public CameraX.LensFacing lensFacing = CameraX.LensFacing.BACK;
    public UseCase.EventListener eventListener;

    public UseCase.EventListener getUseCaseEventListener(UseCase.EventListener valueIfMissing) {
        return eventListener != null ? eventListener : valueIfMissing;
    }
}
