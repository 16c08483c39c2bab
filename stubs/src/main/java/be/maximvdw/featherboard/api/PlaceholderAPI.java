/* Stand-in for FeatherBoard's PlaceholderAPI: keeps each placeholder's handler and asks it for a player's value. */
package be.maximvdw.featherboard.api;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class PlaceholderAPI {

    private static final Map<String, PlaceholderRequestEventHandler> handlers = new HashMap<>();

    public static void registerPlaceholder(String placeholder, PlaceholderRequestEventHandler handler) {
        handlers.put(placeholder, handler);
    }

    /**
     * What the scoreboard would show for the player: the handler's value, or null.
     */
    public static String request(String placeholder, Player player) {
        PlaceholderRequestEventHandler handler = handlers.get(placeholder);
        return handler == null ? null : handler.onPlaceholderRequest(new PlaceholderRequestEvent(player));
    }

    public interface PlaceholderRequestEventHandler {

        String onPlaceholderRequest(PlaceholderRequestEvent event);
    }

    public static class PlaceholderRequestEvent {

        private final Player player;

        public PlaceholderRequestEvent(Player player) {
            this.player = player;
        }

        public Player getPlayer() {
            return player;
        }
    }
}
