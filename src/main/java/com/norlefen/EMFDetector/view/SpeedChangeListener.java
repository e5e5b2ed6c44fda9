package com.norlefen.EMFDetector.view;

/**
 * Single-method interface, so a lambda can serve as the listener.
 */
public interface SpeedChangeListener {
    // Metodo que se llamará cuando la velocidad cambie
    void onSpeedChanged(float speed);
}
