/*
 * Each test plays one scripted session and checks the edge cases of one feature, mostly by
 * comparing shown(), which reduces each non-mod chat line to its bare text. Settings are changed
 * midway through the script with "!hub", so lines before and after a change show the effect of
 * that setting alone.
 */
package com.evbenor.betterchat;

import static com.evbenor.betterchat.Game.OWN;
import static com.evbenor.betterchat.Game.chat;
import static com.evbenor.betterchat.Game.line;
import static com.evbenor.betterchat.Game.soundBefore;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on, related cases grouped, played in the stand-in game session. */
class RulesTest {

    /** The plain text of each shown line that is not the mod's own. */
    private static List<String> shown(String out) {
        // For example, "[chat] [09:15] ask bob_2 {copy: ask bob_2} {hover: Click to copy}" becomes
        // "ask bob_2"; the leading tag is stripped only when a clock follows it.
        return chat(out).stream().filter(line -> !line.startsWith(OWN)).map(line -> line.replaceAll("^\\[chat] \\[\\d\\d:\\d\\d] | \\{copy.*", "")).toList();
    }

    @Test
    void mutedWordsMatchAsSubstringsAndMutedPlayersAsWholeWords() throws Exception {
        // Muted words match inside words and ignore case, so "SPAMMY deal" and "freedom" are
        // hidden, and the blank entry between the commas mutes nothing. A muted player is matched
        // only as a whole word, so "<Bobby> hi" and "bob_2" show while "BOB." is hidden.
        String out = new Game("muted").play("!hub mutedWords spam, ,FREE", "!hub mutedPlayers Bob", "!server SPAMMY deal", "!server freedom",
                "!chat Bob hi", "!chat Bobby hi", "!server ask bob_2", "!server ask BOB.");
        assertEquals(List.of("<Bobby> hi", "ask bob_2"), shown(out));
    }

    @Test
    void joinLeaveModes() throws Exception {
        String out = new Game("joinleave").play("!server Steve joined the game", "!hub joinLeaveMode HIDE", "!server Steve left the game",
                "!hub joinLeaveMode SHOW", "!server Steve joined the game", "!hub joinLeaveMode COMPACT", "!server Alex left", "!server Alex_2 joined");
        // The first join is hidden by the default mode and the leave by HIDE; SHOW keeps the raw
        // line, and COMPACT shortens lines that lack the words "the game".
        assertEquals(List.of("Steve joined the game", "- Alex left", "+ Alex_2 joined"), shown(out));
    }

    @Test
    void repeatsAreShownWhenCollapsingIsOff() throws Exception {
        // With collapsing off, each repeat is shown as is and no repeat notice is printed.
        String out = new Game("repeats").play("!hub collapseDuplicates false", "!server same", "!server same", "!server next");
        assertEquals(List.of("same", "same", "next"), shown(out));
        assertFalse(out.contains("repeated"), out);
    }

    @Test
    void replyNeedsQuickReplyTextAndASender() throws Exception {
        // Before any whisper there is no sender, and a bare ".bc reply" prints usage. Both "From
        // X:" and "[X -> me]" count as private messages; a plain "X:" line does not, so k2 still
        // goes to the second sender. With privateReply off, no command is sent.
        String out = new Game("replyrules").play(".bc reply hi", "!server From Bob: x", ".bc reply", ".bc reply k", "!server [Cara -> me] y",
                "!server Dan: not private", ".bc reply k2", "!hub privateReply false", ".bc reply z");
        assertTrue(chat(out).containsAll(List.of(OWN + "No recent private-message sender detected.", OWN + "Usage: .bc reply <message>",
                OWN + "Quick reply is disabled in Cipher HUB.")), out);
        assertEquals(List.of("[command] msg Bob k", "[command] msg Cara k2"), out.lines().filter(line -> line.startsWith("[command]")).toList());
    }

    @Test
    void historyKeepsAtLeastTheNewestHundredLines() throws Exception {
        Stream<String> lines = Stream.iterate(1, i -> i + 1).limit(105).map(i -> "!server line " + i);
        // historySize 5 is raised to a floor of 100: all 105 lines count as unread, but history
        // keeps only the newest 100.
        String out = new Game("historyfloor").play(Stream.of(Stream.of("!hub historySize 5"), lines, Stream.of(".bc status")).flatMap(s -> s).toArray(String[]::new));
        assertTrue(chat(out).contains(OWN + "Unread: §d105§f | History: §d100§f | Pins: §d0"), out);
    }

    @Test
    void mentionsNeedWholeWordsAndSoundFollowsItsSettings() throws Exception {
        // The player's own typed line carries no mention tag and plays no sound. Keywords ignore
        // case but must be whole words, so "CLAN war" matches and "clans" does not. With
        // mentionOnlyUnfocused on, a mention is still tagged but is silent until "!unfocus". Sound
        // OFF tags the line silently, and BELL at volume 100 plays at 1.0. Own lines are tagged
        // and sound only once mentionIgnoreOwn is false.
        String out = new Game("mentions").play("hi Nova", "!hub mentionKeywords clan, ace", "!chat Alex CLAN war", "!chat Alex clans",
                "!hub mentionOnlyUnfocused true", "!chat Alex here nova", "!unfocus", "!chat Alex away nova",
                "!hub mentionSound OFF", "!chat Alex off nova", "!hub mentionSound BELL", "!hub mentionVolume 100", "!chat Alex bell nova",
                "!hub mentionIgnoreOwn false", "me Nova");
        assertTrue(line(out, "<Nova> hi Nova").matches("\\[chat] \\[\\d\\d:\\d\\d] <Nova>.*"), out);
        assertNull(soundBefore(out, "<Nova> hi Nova"));
        assertFalse(line(out, "clans").contains("[MENTION]"), out);
        for (String text : List.of("CLAN war", "here nova", "away nova", "off nova", "bell nova", "<Nova> me Nova")) assertTrue(line(out, text).contains("[MENTION] "), text);
        assertEquals("[sound] block.note_block.pling volume 0.4", soundBefore(out, "CLAN war"));
        assertNull(soundBefore(out, "here nova"));
        assertEquals("[sound] block.note_block.pling volume 0.4", soundBefore(out, "away nova"));
        assertNull(soundBefore(out, "off nova"));
        assertEquals("[sound] block.note_block.bell volume 1.0", soundBefore(out, "bell nova"));
        assertEquals("[sound] block.note_block.bell volume 1.0", soundBefore(out, "<Nova> me Nova"));
    }

    @Test
    void decorationSwitches() throws Exception {
        String out = new Game("switches").play("!hub timeFormat 12H", "!server twelve", "!hub clickToCopy false", "!hub safeLinks false",
                "!server at http://example.org", "!hub enabled false", "!server  ", "!server raw");
        // 12H adds AM or PM to the clock.
        assertTrue(line(out, "twelve").matches("\\[chat] \\[\\d\\d:\\d\\d (AM|PM)] twelve \\{copy: twelve}.*"), out);
        // With copy and link decoration off, only the clock is left.
        assertTrue(line(out, "example.org").matches("\\[chat] \\[\\d\\d:\\d\\d (AM|PM)] at http://example.org"), out);
        // With the mod disabled, the blank line and "raw" pass unchanged, with no clock and no
        // copy text.
        assertTrue(chat(out).containsAll(List.of("[chat]  ", "[chat] raw")), out);
    }

    @Test
    void watcherBaselinesTogglesAndNewConnections() throws Exception {
        // A join made while join announcements are off is still recorded, because that player's
        // later leave is announced. With watcherSound off, no sound is printed at all, and once
        // playerWatcher is off a new join is not announced.
        String out = new Game("watcherrules").play("!hub watcherJoins false", "!join Bob", "!hub watcherJoins true", "!hub watcherSound false",
                "!leave Bob", "!join Cara", "!reconnect", "!hub playerWatcher false", "!join Dan");
        assertEquals(List.of(OWN + "§c- §fBob §7left", OWN + "§a+ §fCara §7joined"), chat(out));
        assertFalse(out.contains("[sound]"), out);
    }

    @Test
    void configFillsMissingKeysAndANullPinList() throws Exception {
        Game game = new Game("partialconfig");
        Files.createDirectories(game.dir.resolve("config"));
        // The file gives only one key and a null pin list.
        Files.writeString(game.dir.resolve("config/cipher-betterchat.json"), "{ \"timestamps\": false, \"pinnedMessages\": null }");
        String out = game.play(".bc pins", "!server x");
        // The null pin list reads as empty, and the kept "timestamps": false shows "x" without a
        // clock.
        assertTrue(chat(out).containsAll(List.of(OWN + "No pinned messages.", "[chat] x {copy: x} {hover: Click to copy}")), out);
        String saved = game.file("config/cipher-betterchat.json");
        // The saved file keeps the given value, adds missing keys at their defaults, and writes
        // the pin list as [].
        assertTrue(saved.contains("\"timestamps\": false") && saved.contains("\"historySize\": 1000") && saved.contains("\"pinnedMessages\": []"), saved);
    }
}
