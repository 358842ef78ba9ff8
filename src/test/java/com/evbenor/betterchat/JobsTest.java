/*
 * Each test builds a new Game folder, feeds it scripted lines and then checks the printed output,
 * the saved config or the chat log. The "!" lines act on the session: server and player chat, hub
 * settings, opening and closing chat, reconnects, tab-list changes. ".bc" lines are the mod's
 * client commands, and any other line is typed chat. Game.chat and Game.line pick out the "[chat]
 * " lines, and OWN marks the mod's own replies. Game deletes its folder only when it is
 * constructed, so a second play in the same Game starts from the config the first one saved.
 */
package com.evbenor.betterchat;

import static com.evbenor.betterchat.Game.OWN;
import static com.evbenor.betterchat.Game.chat;
import static com.evbenor.betterchat.Game.line;
import static com.evbenor.betterchat.Game.soundBefore;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** One short test a job, each played as a player would in the stand-in game session. */
class JobsTest {
    /**
     * Matches the clock stamp put before a line, such as "[14:05] "; the brackets are escaped so
     * the regex reads them literally.
     */
    private static final String TIME = "\\[\\d\\d:\\d\\d] ";

    @Test
    void startWritesDefaultConfigHooksChatAndLogsThatItIsActive() throws Exception {
        Game game = new Game("start");
        // A server line is needed so that the chat hook has a line to show.
        String out = game.play("!server hello");
        assertTrue(out.contains("INFO cipher-betterchat - BetterChat by Cipher Client is active"), out);
        // The config file exists only because the mod wrote its defaults on first start, and 1000
        // is the default history size.
        assertTrue(game.file("config/cipher-betterchat.json").contains("\"historySize\": 1000"));
        // The trailing ".*" lets through the click-to-copy text that is appended after the
        // message.
        assertTrue(line(out, "hello").matches("\\[chat] " + TIME + "hello .*"), out);
    }

    @Test
    void helpAndUnknownCommandsStayOnTheClient() throws Exception {
        // ".bc" and the padded upper-case "  .BC help " both print help, which is why the help
        // lines are counted twice; "hello" is the only line that reaches "[sent]", so no ".bc"
        // line is sent to the server.
        String out = new Game("help").play(".bc", "  .BC help ", ".bc dance", "hello");
        assertEquals(2, chat(out).stream().filter(line -> line.startsWith(OWN + "§dCommands: §f.bc status")).count(), out);
        assertEquals(2, chat(out).stream().filter(line -> line.equals(OWN + "§7All feature options are managed in the required Cipher HUB.")).count(), out);
        assertTrue(chat(out).contains(OWN + "Unknown command. Use .bc help"), out);
        assertEquals(List.of("[sent] hello"), out.lines().filter(line -> line.startsWith("[sent]")).toList());
    }

    @Test
    void statusCountsUnreadHistoryAndPins() throws Exception {
        // Both server lines arrive while chat is closed, so unread and history are each 2, and
        // "pin last" adds one pin.
        String out = new Game("status").play("!server one", "!server two", ".bc pin last", ".bc status");
        assertTrue(chat(out).contains(OWN + "Unread: §d2§f | History: §d2§f | Pins: §d1"), out);
    }

    @Test
    void searchShowsTheTenNewestMatchesOldestFirst() throws Exception {
        // Twelve lines match, one does not, and then comes a query that is blank after trimming.
        String[] lines = new String[15];
        for (int i = 0; i < 12; i++) lines[i] = "!server Match " + (i + 1);
        lines[12] = "!server other";
        lines[13] = ".bc search match";
        lines[14] = ".bc search   ";
        String out = new Game("search").play(lines);
        // The lower-case query finds "Match", so search ignores case; 10 of the 12 matches are
        // reported.
        assertTrue(chat(out).contains(OWN + "Search results for §dmatch§f: 10"), out);
        // Only the ten newest, "Match 3" to "Match 12", are listed and the oldest comes first; the
        // substring cuts off OWN and the bullet prefix.
        assertEquals(List.of("Match 3", "Match 4", "Match 5", "Match 6", "Match 7", "Match 8", "Match 9", "Match 10", "Match 11", "Match 12"),
                chat(out).stream().filter(line -> line.startsWith(OWN + "§7• §f")).map(line -> line.substring((OWN + "§7• §f").length())).toList());
        assertTrue(chat(out).contains(OWN + "Usage: .bc search <text>"), out);
    }

    @Test
    void pinLastIsTakenOnceSavedAndRemovedByUnpinAll() throws Exception {
        Game game = new Game("pins");
        // The first play pins the newest line twice, while "pin first" and a bare "unpin" only
        // print usage.
        String first = game.play("!server first", "!server second", ".bc pin last", ".bc pin last", ".bc pin first", ".bc unpin");
        assertTrue(chat(first).contains(OWN + "Usage: .bc pin last") && chat(first).contains(OWN + "Usage: .bc unpin all"), first);
        // The second play reuses the folder, so the pin it lists was read back from the saved
        // config.
        String second = game.play(".bc pins", ".bc unpin all", ".bc pins");
        // Exactly one starred line shows that the second "pin last" did not add a duplicate.
        assertEquals(List.of(OWN + "§d★ §fsecond"), chat(second).stream().filter(line -> line.contains("★")).toList());
        assertTrue(chat(second).contains(OWN + "No pinned messages."), second);
        assertTrue(game.file("config/cipher-betterchat.json").contains("\"pinnedMessages\": []"));
    }

    @Test
    void replyAnswersTheLastWhisperer() throws Exception {
        String out = new Game("reply").play("!server Alex whispers to you: hi", ".bc reply yo there");
        // The "\n" after the text shows that the whole reply, spaces included, ends the command
        // and nothing is appended.
        assertTrue(out.contains("[command] msg Alex yo there\n"), out);
        assertTrue(chat(out).contains(OWN + "Reply sent to §dAlex"), out);
    }

    @Test
    void clearHistoryEmptiesSearchableHistory() throws Exception {
        String out = new Game("clearhistory").play("!server one", ".bc clearhistory", ".bc status");
        // Clearing history takes it from 1 to 0 but leaves unread at 1.
        assertTrue(chat(out).contains(OWN + "Unread: §d1§f | History: §d0§f | Pins: §d0"), out);
    }

    @Test
    void incomingFiltersHideClearsMutesJoinsAndRepeats() throws Exception {
        Game game = new Game("filters");
        // In order: the muted word hides "buy SPAM now" whatever its case, the blank line is
        // dropped, the join line is hidden under the default join/leave mode, and the three
        // identical lines show once.
        String out = game.play("!hub mutedWords spam", "!hub chatLogging true", "!server ", "!server buy SPAM now", "!server Steve joined the game",
                "!server same", "!server same", "!server same", "!server next", "!server Alex whispers to you: psst", ".bc reply ok");
        // The repeat notice for the three identical lines comes after "next", the line that ends
        // the run.
        assertEquals(List.of("same", "next", "§7Previous message repeated §f×3", "Alex whispers to you: psst"),
                chat(out).stream().filter(line -> !line.startsWith(OWN + "Reply") && !line.startsWith("[chat] [hub]"))
                        .map(line -> line.replaceAll("^\\[chat] (" + TIME + ")?(§5\\[§dBetterChat§5] §f)?| \\{copy.*", "")).toList());
        assertTrue(out.contains("[command] msg Alex ok"), out);
        // The log begins with the first two shown lines, so the hidden, muted and blank lines are
        // not logged; "[-\d :]+" matches the date-and-time stamp of each entry.
        assertTrue(game.file("logs/cipher-betterchat.log").matches("(?s)\\[[-\\d :]+] same\\R\\[[-\\d :]+] next\\R.*"), game.file("logs/cipher-betterchat.log"));
    }

    @Test
    void decorationAddsTimeMentionCopyCompactJoinsAndSafeLinks() throws Exception {
        // The session's player is named Nova, so "hi nova!" mentions them despite the case and the
        // trailing "!".
        String out = new Game("decoration").play("!hub joinLeaveMode COMPACT", "!chat Alex hi nova!", "!server Steve joined the game", "!server see https://example.org now");
        assertTrue(line(out, "<Alex>").matches("\\[chat] " + TIME + "\\[MENTION] <Alex> hi nova! \\{copy: <Alex> hi nova!} \\{hover: Click to copy}"), out);
        // The default mention volume of 40 is printed as 40 / 100 = 0.4.
        assertEquals("[sound] block.note_block.pling volume 0.4", soundBefore(out, "<Alex>"));
        // COMPACT mode rewrites "... joined the game" as "+ <name> joined".
        assertTrue(line(out, "Steve").matches("\\[chat] " + TIME + "\\+ Steve joined \\{copy: \\+ Steve joined}.*"), out);
        assertTrue(line(out, "example.org").matches("\\[chat] " + TIME + "\\[SAFE LINK] see https://example.org now \\{copy.*"), out);
    }

    @Test
    void unreadCountsWhileChatIsClosedAndHistoryFollowsTheConnection() throws Exception {
        String out = new Game("unread").play("!server a", "!server b", ".bc status", "!open", "!server c", "!close", ".bc status",
                "!reconnect", ".bc status", "!hub retainHistory false", "!reconnect", ".bc status");
        assertEquals(List.of("Unread: §d2§f | History: §d2", "Unread: §d0§f | History: §d3", "Unread: §d0§f | History: §d3", "Unread: §d0§f | History: §d0"),
                chat(out).stream().filter(line -> line.startsWith(OWN + "Unread")).map(line -> line.substring(OWN.length()).replaceAll("§f \\| Pins.*", "")).toList());
    }

    @Test
    void playerWatcherAnnouncesTabListJoinsAndLeaves() throws Exception {
        String out = new Game("watcher").play("!join Alex", "!leave Alex");
        assertEquals(List.of(OWN + "§a+ §fAlex §7joined", OWN + "§c- §fAlex §7left"), chat(out));
        assertEquals(2, out.lines().filter(line -> line.equals("[sound] block.note_block.pling volume 0.35")).count(), out);
    }

    @Test
    void cipherHubListsSetsAndSavesSettings() throws Exception {
        Game game = new Game("hub");
        String out = game.play("!hub", "!hub timestamps false", "!server plain", "!hub mentionVolume loud", "!hub");
        assertTrue(out.contains("[hub] BetterChat: Chat suite + PlayerWatcher | unread: 0\n"), out);
        assertEquals(2 * 27, out.lines().filter(line -> line.matches("\\[hub]   \\w+ \\(.+\\) = .*")).count());
        assertTrue(chat(out).contains("[chat] plain {copy: plain} {hover: Click to copy}"), out);
        assertTrue(out.contains("[hub] Invalid BetterChat setting: mentionVolume=loud"), out);
        assertTrue(out.contains("[hub]   mentionVolume (Mention volume) = 40"), out);
        assertTrue(game.file("config/cipher-betterchat.json").contains("\"timestamps\": false"));
    }

    @Test
    void malformedConfigIsReplacedByDefaults() throws Exception {
        Game game = new Game("badconfig");
        Files.createDirectories(game.dir.resolve("config"));
        Files.writeString(game.dir.resolve("config/cipher-betterchat.json"), "{ \"timestamps\": ");
        String out = game.play("!server hello");
        assertTrue(out.contains("Could not read"), out);
        assertTrue(game.file("config/cipher-betterchat.json").contains("\"timestamps\": true"));
        assertNotNull(line(out, "hello"));
    }
}
