// Stand-in for CameraX's BaseCamera (not served): a camera that its use cases tell when they become active or inactive.
package androidx.camera.core;

public interface BaseCamera {
    void onUseCaseActive(UseCase useCase);

    void onUseCaseInactive(UseCase useCase);
}
