/*
 * Holds one player's display name, player id and icon Uri, and asks the shared
 * Assets2.imageManager to fetch that icon. The result comes back through the ImageManager listener
 * callback this class implements. Callers set the identity with setPlayerInfo before calling
 * loadIcon, since loadIcon passes whatever iconUri holds at that moment. The pendingIndex field
 * selects the Assets2.gameEntries element the callback looks up; it starts at -1.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players;

import app.effects.Assets2;

public class PlayerIcon implements ImageManager.OnImageLoadedListener {

	public boolean hasIcon;
	public Uri iconUri = null;
	private Bitmap iconBitmap = null;
	public int pendingIndex;
	public int index;
	public String displayName;
	public String playerId;

	public void loadIcon() {
		Assets2.imageManager.loadImage(this, iconUri);
	}

	public void setPlayerInfo(String _dispName, String _playId, Uri _iconUri) {
		displayName = _dispName;
		playerId = _playId;
		iconUri = _iconUri;
	}

	public PlayerIcon() {
		super();
		// Callback that picks this player's icon out of a loaded player list
		new ResultCallback<Players.LoadPlayersResult>() {
			@Override
			public void onResult(Players.LoadPlayersResult loadPlayersResult) {
				PlayerBuffer pb = loadPlayersResult.getPlayers();
				if (pb == null) {
					return;
				}

				int count = pb.getCount();
				for (int i = 0; i < count; ++i) {
					Player p = pb.get(i);
					if (p.getPlayerId().equals(playerId)) {
						iconUri = p.getIconImageUri();
						if (iconUri != null) {
							loadIcon();
						} else {
							hasIcon = false;
						}
					}
				}

				pb.release();
			}
		};
		pendingIndex = -1;
		displayName = "";
		playerId = "";
	}

	@Override
	public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable) {
		// A pendingIndex of -1, the constructor's value, or any index past the array end returns
		// early instead of throwing ArrayIndexOutOfBoundsException.
		if (pendingIndex < 0 || pendingIndex >= Assets2.gameEntries.length) {
			return;
		}

		GameEntry pic = Assets2.gameEntries[pendingIndex];

	}
}
