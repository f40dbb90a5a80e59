package com.zalbenix.cloud;

/** Makes the buttons and passes touches to those selected
 */
public class SpriteBuilder {
	public UiButton[] buttons = new UiButton[0];

	/** Adds a button and returns its handle, its index in buttons. The first two arguments (1 and
	 * -1 at every call) are not used.
	 */
	public int create(int kind, int parent, float x, float y, float halfWidth, float halfHeight) {
		UiButton button = new UiButton();
		button.x = x;
		button.y = y;
		button.halfWidth = halfWidth;
		button.halfHeight = halfHeight;
		UiButton[] grown = new UiButton[buttons.length + 1];
		System.arraycopy(buttons, 0, grown, 0, buttons.length);
		grown[buttons.length] = button;
		buttons = grown;
		return buttons.length - 1;
	}

	public void select(int handle) {
		buttons[handle].selected = true;
	}

	/** Unselected buttons drop any touch they were following
	 */
	public void clearSelection() {
		for (UiButton button : buttons) {
			button.selected = false;
			button.pressed = false;
			button.pressStarted = false;
			button.dragged = false;
			button.tapped = false;
		}
	}

	/** Reports a tap once
	 */
	public boolean wasTapped(int handle) {
		boolean tapped = buttons[handle].tapped;
		buttons[handle].tapped = false;
		return tapped;
	}

	public void touchDown(float x, float y) {
		for (UiButton button : buttons) {
			if (button.selected && button.contains(x, y)) {
				button.pressed = true;
				button.pressStarted = true;
				button.startX = x;
				button.startY = y;
				button.touchX = x;
				button.touchY = y;
			}
		}
	}

	public void touchMove(float x, float y) {
		for (UiButton button : buttons) {
			if (button.pressed) {
				button.dragged = true;
				button.touchX = x;
				button.touchY = y;
			}
		}
	}

	public void touchUp(float x, float y) {
		for (UiButton button : buttons) {
			if (button.pressed) {
				button.pressed = false;
				button.tapped = true;
				button.touchX = x;
				button.touchY = y;
			}
		}
	}
}
