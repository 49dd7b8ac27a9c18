/*
 * Click handler that only removes its popup table from the stage, closing a popup such as the
 * steps notice with no other effect.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class GoPopupCloseListener extends ClickListener 
{
	public final Table popup;

	public GoPopupCloseListener(Table popup) 
	{
		this.popup = popup;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) 
	{
		popup.remove();
	}	
}
