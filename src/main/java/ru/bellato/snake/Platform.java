/*
 * The one hook the game uses to ask its host to show an ad.
 */
package ru.bellato.snake;

public interface Platform {
    void showAd();
}
