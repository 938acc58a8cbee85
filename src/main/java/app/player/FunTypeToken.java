/*
 * Captures the generic type ArrayList<DialogFunEntity> so Gson can parse JSON into a typed list.
 */
package app.player;

import com.google.gson.reflect.TypeToken;
import com.bralevio.v2.model.DialogFunEntity;
import com.bralevio.v2.view.player.KPlayView;

import java.util.ArrayList;

public class FunTypeToken extends TypeToken<ArrayList<DialogFunEntity>> {

    public FunTypeToken(KPlayView view) {}
}
