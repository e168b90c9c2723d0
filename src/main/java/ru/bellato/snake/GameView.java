package ru.bellato.snake;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The game's surface: each draw pass draws the state, then asks for the next frame.
 */
public class GameView extends View {
	public GameState state;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		state = new GameState(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Touches synchronize on the state too, so a frame never sees half a touch.
		synchronized (state) {
			state.drawState(canvas);
		}
		invalidate();
	}
}
