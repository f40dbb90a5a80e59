package com.zalbenix.cloud;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.zalbenix.blockpin.Assets;
import com.zalbenix.blockpin.GameActivity;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.common.images.ImageManager.OnImageLoadedListener;
import com.google.android.gms.games.Games;

/** game result icon
 */
public class PlayerIcon implements OnImageLoadedListener
{
	public Uri iconUri = null;
	private Bitmap icon = null;
	ResultCallback loadCallback = new PlayerLoadCallback(this);
	public int rank;
	public int score;
	public int wins;
	public int losses;
	public int streak;
	public long lastUpdated;
	public int slot = -1;

	public String displayName = "";
	public String playerId = "";
	public boolean hasIconUri = true;

	/** resize image for circular icon
	 * @param src original icon image
	 * @return circular icon image
	 */
	public static Bitmap circleCrop(Bitmap src) {
		if (src == null) 
			return null;
		int sourceWidth = src.getWidth();
		int sourceHeight = src.getHeight();

		// Determine the smallest dimension
		int size = Math.min(sourceWidth, sourceHeight);

		if (size < 16)
			return null;

		Bitmap output;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// Shader to map the canvas.
		paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

		// Draw the circle
		Canvas canvas = new Canvas(output);
		float r = 0.5f * size;
		canvas.drawCircle(r, r, r, paint);

		if (output != null) {
			src.recycle();
			src = output;
		}
		return src;
	}

	public static Bitmap toBitmap(Drawable drawable) {
		Bitmap bitmap;
		if (drawable == null) {
			bitmap = null;
		} else if (drawable instanceof BitmapDrawable) {
			// a copy: the drawable's bitmap is the image manager's, and circleCrop recycles its source
			bitmap = ((BitmapDrawable)drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
		} else {
			// otherwise draw the drawable to a bitmap preserving dimensions.
			bitmap = Bitmap.createBitmap(
					drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}

	public void assignSlot()  {
		slot = -1;
		if (playerId == null)
			return;

		for (int k = 0; k < Assets.iconTextures.length; ++k) {
			if (Assets.iconTextures[k] != null && Assets.iconTextures[k].key != null) {
				if (playerId.equals(Assets.iconTextures[k].key)) {
					slot = k;
					return;
				}
			}
		}
		clearIcon();
		for (int k = 0; k < Assets.iconTextures.length; ++k) {
			if (Assets.iconTextures[k] == null) {
				slot = k;
				Assets.iconTextures[slot] = new IconTexture(playerId);
				if (iconUri != null)
					loadImage();
				else if (hasIconUri && GameActivity.apiClient != null && loadCallback != null)
					Games.Players.loadPlayer(GameActivity.apiClient, playerId).setResultCallback(loadCallback);
				return;
			}
		}
	}

	/** set icon info by score info
	 * @param name display name from cloud
	 * @param id player id from cloud
	 * @param score score
	 * @param timestamp time stamp of score
	 */
	public void setScoreInfo(String name, String id, int score, int timestamp) {
		this.displayName = name;
		this.playerId = id;
		this.score = score;
		this.lastUpdated = timestamp;
		assignSlot();
	}

	/** Set icon info by image url
	 * @param name display name from cloud
	 * @param id player id from cloud
	 * @param uri image url of png file
	 */
	public void setIconInfo(String name, String id, Uri uri) {
		hasIconUri = true;
		displayName = name;
		playerId = id;
		iconUri = uri;
		if (iconUri == null)
			hasIconUri = false;
		assignSlot();
	}

	/** Set icon info by rank info
	 * @param name display name from cloud
	 * @param id player id from cloud
	 * @param rank player rank in cloud databbase
	 * @param uri image url of png file
	 */
	public void setRankInfo(String name, String id, String tag, long timestamp, int rank, Uri uri) {
		displayName = name;
		playerId = id;
		this.lastUpdated = timestamp;
		this.rank = rank;
		this.iconUri = uri;
		wins = losses = streak = score = 0; // nothing of an earlier player stays when the tag is unreadable
		if (tag != null) {
			try {		
				String parts[] = tag.split("-");
				wins = Integer.parseInt(parts[0]);
				losses = Integer.parseInt(parts[1]);
				streak = Integer.parseInt(parts[2]);
				score = Integer.parseInt(parts[3]);
			}
			catch (Exception e) {
			}
		}

		if (iconUri == null)
			hasIconUri = false;

		assignSlot();
	}

	/** load icon from http in backgound
	 */
	public void loadImage() {
		ImageManager manager = Assets.imageManager;
		manager.loadImage(this, iconUri);
	}

	/** remove icon image
	 */
	public void clearIcon() {
		icon = null;
	}

	@Override
	public void onImageLoaded(Uri imageUri, Drawable drawable, boolean b) {
		if (slot < 0 || slot >= Assets.iconTextures.length || Assets.iconTextures[slot] == null || drawable == null)
			return;

		Bitmap bitmap = toBitmap(drawable);
		icon = circleCrop(bitmap);
		if (icon != null && icon.getWidth() >= 1 && icon.getHeight() >= 1) {
			if (Assets.iconTextures[slot] != null)
				Assets.iconTextures[slot].setBitmap(icon);
		}
	}
}
