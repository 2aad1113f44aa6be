/*
 * Runs a real Heart and calls exception() on every organism of the second species while holding
 * the ecosystem lock. It then waits for the clock object to change. It expects a new ecosystem, a
 * printed line with the winner's name, " wins [" and a number, and a new clock that is still below
 * tick 10.
 */
package com.lantevo.evolizer.biology;

import com.lantevo.evolizer.Heart;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EndOfMatchTest {

    @Test
    void theLastSpeciesLeftWinsAndANewMatchBegins() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Standard output is swapped for an autoflushing buffer so the printed win line can be
        // matched.
        System.setOut(new PrintStream(out,true));
        Heart heart = new Heart();
        heart.go();
        Ecosystem first = heart.getEcosystem();
        Time clock = Species.getTime();
        Species winner = first.getSpecies(0);
        Species loser = first.getSpecies(1);
        // Holding the ecosystem's lock keeps Time out while the loser's organisms are struck down.
        synchronized (first) {
            for (int i=0;i<first.thingCount();i++)
                if (first.getThing(i).getClass()==loser.getClass()) ((Species)first.getThing(i)).exception();
        }
        // Polls up to ten seconds for a different clock object, the sign that the match ended.
        for (int i=0;i<200 && Species.getTime()==clock;i++) Thread.sleep(50);
        assertNotSame(clock,Species.getTime());
        assertNotSame(first,heart.getEcosystem());
        // (?s) lets .* cross line breaks, and \R matches the break after the number.
        assertTrue(out.toString().matches("(?s).*"+winner.getName()+" wins \\[\\d+\\R.*"),out.toString());
        // A tick below 10 shows the new clock counts from a fresh start.
        assertTrue(Species.getTime().getTime()<10);
    }
}
