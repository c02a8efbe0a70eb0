/*
 * Runs one round of a four-seat tile game on its own thread. The constructor builds and shuffles a
 * 144-tile wall, and can move a set of preset wall positions to its front. dealTiles then deals
 * the hands and starts the dealer's turn. After that, events passed to enqueueEvent are handled
 * one at a time by run. A discard asks the other seats for claims, and resolveClaims takes hu,
 * then pong, then gung, then chow. If nobody claims, play passes to the previous seat, which
 * draws. Seat 1 is driven through the midlet's server calls; the other seats are driven through
 * their PlayerSeat. currentSeat and actingSeat are static, so every instance shares them.
 */
package unnamed;

import com.solmevo.client.MahjongMidlet;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * Acts as the worker for its own thread: run drains the event queue, and every game step it
 * triggers runs on that thread while holding this object's monitor.
 */
public class RoundController implements Runnable {
    private MahjongMidlet midlet;

    /**
     * Holds one PlayerSeat per seat, indexed by seat minus one. It stays all null until dealTiles
     * fills it, which is why release checks each entry for null.
     */
    public PlayerSeat[] seats;

    public int roundWind;
    /**
     * The seat whose turn it is. It is 1-based, and claim searches and payments are counted from
     * it.
     */
    public static int currentSeat;
    /**
     * The seat named in the latest event's data[0]. For a discard event, this is the seat that
     * discarded.
     */
    public static int actingSeat;

    /**
     * The tile from the latest discard event. Claims and settleHu work on it.
     */
    Tile currentTile;
    /**
     * Set by the first discard of the round. settleHu passes its negation to resolveHand, so that
     * flag is true only while nothing has been discarded yet.
     */
    private boolean someoneDiscarded;

    /**
     * Counts seat 1's turns in game mode 2. The table script runs exactly when this count reaches
     * 2.
     */
    public int playerTurnCount = 0;

    TileList wall;
    /**
     * Tiles at the end of the wall that are never drawn. It starts at 14 and grows by 2 with each
     * gung event, so every gung leaves two fewer drawable tiles.
     */
    private int deadWallSize;

    /**
     * Hand and flower lists per seat, indexed by seat minus one. dealTiles fills them and hands
     * them to the PlayerSeat objects.
     */
    public TileList[] handCards;
    public TileList[] flowerCards;
    // claim per seat: 0 none, 1 gung, 2 pong, 3 chow, 6 hu
    private int[] actionTypes;
    /**
     * Tiles that go with each seat's claim. For hu, they are the fan list that settleHu uses when
     * the seat's hand is reported rather than resolved.
     */
    private TileList[] actionCards;
    /**
     * The 1-based seat that won the claim or the hu, or 0 when no seat has one.
     */
    private int responseSeat;

    private Thread thread;
    /**
     * A FIFO of Hashtables holding a "code" and optional "data". It is only read or changed while
     * this object's monitor is held.
     */
    private Vector eventQueue;
    int pendingCount = 0;

    /**
     * Scratch pool that the preset cases shuffle. The first pool entries of presetHand are the
     * wall positions that end up at the front of the wall.
     */
    int[] presetTiles;
    public int[] presetHand;

    /**
     * Checks the three seats other than currentSeat, going backwards, for the first chow claim
     * (code 3). For example, currentSeat 2 checks seats 1, 4 and 3 in that order. On a match it
     * starts the chow effect for that seat and returns it; otherwise it returns 0.
     */
    private int findChow() {
        int prev = previousSeat(currentSeat);
        int checked = 0;
        do {
            if (actionTypes[prev - 1] != 3) {
                prev = previousSeat(prev);
            } else {
                this.midlet.table.cardSlots[actingSeat - 1] = null;
                this.midlet.table.effectTimer = prev - 1;
                this.midlet.table.currentEffect = this.midlet.table.effectSpriteList[0];
                this.midlet.table.effectActive = true;
                return prev;
            }
        } while (++checked < 3);
        return 0;
    }

    /**
     * A claimed tile takes the place of a draw. That is why the new current seat goes straight to
     * playTurn and not to pickThenPlay.
     */
    private void doEat() {
        seats[responseSeat - 1].addChow(currentTile, actionCards[responseSeat - 1]);
        midlet.serverEat(responseSeat, currentTile, actionCards[responseSeat - 1]);
        currentSeat = responseSeat;

        playTurn();
    }

    public RoundController(MahjongMidlet midlet) {
        // Fourteen slots is more than the largest pool (9). Case 1 writes 10 entries here even
        // though only its first 8 are used.
        this.presetHand = new int[14];
        this.seats = new PlayerSeat[4];
        this.roundWind = 1;
        // Both fields are static, so building a new controller resets them for every instance.
        currentSeat = 1;
        actingSeat = 1;

        this.wall = new TileList();
        this.deadWallSize = 14;

        this.handCards = new TileList[4];
        this.flowerCards = new TileList[4];

        this.actionTypes = new int[4];
        this.actionCards = new TileList[4];

        this.eventQueue = new Vector();

        this.midlet = midlet;

        // Clears the table's reveal, flag, page and card-slot state left over from a previous
        // round.
        this.midlet.table.revealing = false;
        this.midlet.table.revealIndex = 0;

        for (int seatIdx = 0; seatIdx < this.midlet.table.flags.length; seatIdx++) {
            this.midlet.table.flags[seatIdx] = 0;
        }

        this.midlet.table.pageIndex = 0;
        this.midlet.table.subIndex = 0;

        for (int seatIdx = 0; seatIdx < this.midlet.table.cardSlots.length; seatIdx++) {
            this.midlet.table.cardSlots[seatIdx] = null;
        }

        // Fills the wall in order, so wall index k holds tile code k+1. The shuffle below is a
        // permutation of these indexes, built once the 144th tile is added; the loop then returns.
        int tileCode = 0;
        while (true) {
            Tile tile = new Tile(tileCode + 1);
            wall.addElement(tile);

            ++tileCode;
            if (tileCode >= 144) {
                Random rand = MahjongCanvas.random;
                // Starts as the identity order 0..143. The final wall takes wall[shuffled[i]] for
                // each i.
                int[] shuffled = new int[144];
                int i = 0;

                int rd;
                do {
                    shuffled[i] = i;
                    ++i;
                } while (i < 144);

                // The preset path runs once per request, because the flag is cleared here. If
                // whichCardsUse is 0, a case from 1 to 7 is picked at random.
                if (this.midlet.isUsePai) {
                    this.midlet.isUsePai = false;
                    i = 0;
                    if (this.midlet.whichCardsUse == 0) {
                        rd = rand.nextInt();
                        this.midlet.whichCardsUse = Math.abs(rd) % 7 + 1;
                    }

                    // The number of preset wall positions placed at the very front of the wall.
                    int pool = 0;
                    switch (this.midlet.whichCardsUse) {
                        case 1: {
                            pool = 8;
                            this.presetTiles = new int[34];

                            int j;
                            int idx;
                            // Case 1 shuffles the values 1..34 and turns each picked value t into
                            // the positions t*4-1 and t*4-2. For example, t=5 gives 19 and 18.
                            for (j = 0; j < 34; ++j) {
                                this.presetTiles[j] = j + 1;
                            }

                            j = 0;

                            do {
                                idx = Math.abs(rand.nextInt()) % 34;
                                i = this.presetTiles[j];
                                this.presetTiles[j] = this.presetTiles[idx];
                                this.presetTiles[idx] = i;
                                ++j;
                            } while (j < 34);

                            j = 0;

                            do {
                                this.presetHand[2 * j] = this.presetTiles[j] * 4 - 1;
                                this.presetHand[2 * j + 1] = this.presetTiles[j] * 4 - 2;
                                ++j;
                            } while(j < pool / 2 + 1);
                        }
                            break;
                        case 2: {
                            pool = 8;
                            this.presetTiles = new int[12];

                            int k;
                            int l;
                            // Produces (28+k)*4-(l+1), which for k=0 gives 111, 110 and 109. The
                            // result is 12 positions from 109 to 123, shuffled, and the first 8
                            // are kept.
                            for(k = 0; k < 4; ++k) {
                                for(l = 0; l < 3; ++l) {
                                    this.presetTiles[k * 3 + l] = (28 + k) * 4 - (l + 1);
                                }
                            }

                            k = 0;

                            int j;
                            do {
                                l = Math.abs(rand.nextInt()) % 12;
                                j = this.presetTiles[k];
                                this.presetTiles[k] = this.presetTiles[l];
                                this.presetTiles[l] = j;
                                ++k;
                            } while(k < 12);

                            k = 0;

                            do {
                                this.presetHand[k] = this.presetTiles[k];
                                ++k;
                            } while(k < pool);
                        }
                            break;
                        case 3: {
                            pool = 7;
                            this.presetTiles = new int[9];

                            int k;
                            int l;
                            int z;
                            // Produces three runs of three: 127 to 125, 131 to 129 and 135 to 133.
                            // They are shuffled and 7 are kept.
                            for(k = 0; k < 3; ++k) {
                                for(l = 0; l < 3; ++l) {
                                    this.presetTiles[k * 3 + l] = (32 + k) * 4 - (l + 1);
                                }
                            }

                            k = 0;

                            do {
                                l = Math.abs(rand.nextInt()) % 9;
                                z = this.presetTiles[k];
                                this.presetTiles[k] = this.presetTiles[l];
                                this.presetTiles[l] = z;
                                ++k;
                            } while(k < 9);

                            k = 0;

                            do {
                                this.presetHand[k] = this.presetTiles[k];
                                ++k;
                            } while(k < pool);
                        }
                            break;
                        case 4: {
                            pool = 9;
                            this.presetTiles = new int[34];

                            int k;
                            int l;
                            int z;
                            for(k = 0; k < 34; ++k) {
                                this.presetTiles[k] = k + 1;
                            }

                            k = 0;

                            do {
                                l = Math.abs(rand.nextInt()) % 34;
                                z = this.presetTiles[k];
                                this.presetTiles[k] = this.presetTiles[l];
                                this.presetTiles[l] = z;
                                ++k;
                            } while(k < 34);

                            k = 0;

                            // Takes the first three shuffled values and turns each value t into
                            // t*4-1, t*4-2 and t*4-3, which fills all 9 preset slots.
                            do {
                                for(l = 0; l < 3; ++l) {
                                    this.presetHand[k * 3 + l] = this.presetTiles[k] * 4 - (l + 1);
                                }

                                ++k;
                            } while(k < 3);
                        }
                            break;
                        case 5: {
                            pool = 9;
                            this.presetTiles = new int[36];
                            // Picks a block of 36 values, i*36+1 through i*36+36, for a random i
                            // from 0 to 2. It shuffles the block and keeps 9.
                            i = Math.abs(rand.nextInt()) % 3;

                            int k;
                            int z;
                            for(k = 0; k < 36; ++k) {
                                this.presetTiles[k] = i * 36 + k + 1;
                            }

                            k = 0;

                            int j;
                            do {
                                j = Math.abs(rand.nextInt()) % 36;
                                z = this.presetTiles[k];
                                this.presetTiles[k] = this.presetTiles[j];
                                this.presetTiles[j] = z;
                                ++k;
                            } while(k < 36);

                            k = 0;

                            do {
                                this.presetHand[k] = this.presetTiles[k];
                                ++k;
                            } while(k < pool);
                        }
                            break;
                        case 6: {
                            pool = 8;
                            // A fixed list of 13 positions. It is shuffled and the first 8 are
                            // kept.
                            this.presetTiles = new int[]{0, 32, 36, 68, 72, 104, 108, 112, 116, 120, 124, 128, 132};
                            int j = 0;

                            int k;
                            int l;
                            do {
                                k = Math.abs(rand.nextInt()) % this.presetTiles.length;
                                l = this.presetTiles[j];
                                this.presetTiles[j] = this.presetTiles[k];
                                this.presetTiles[k] = l;
                                ++j;
                            } while(j < this.presetTiles.length);

                            j = 0;

                            do {
                                this.presetHand[j] = this.presetTiles[j];
                                ++j;
                            } while(j < pool);
                        }
                            break;
                        case 7: {
                            pool = 9;
                            this.presetTiles = new int[9];
                            i = Math.abs(rand.nextInt()) % 3;

                            int k;
                            for(k = 0; k < 9; ++k) {
                                // Nine positions spaced 4 apart, starting at i*36. For example,
                                // i=1 gives 36, 40 and so on up to 68. They are used without
                                // shuffling.
                                this.presetTiles[k] = i * 36 + k * 4;
                            }

                            k = 0;

                            do {
                                this.presetHand[k] = this.presetTiles[k];
                                ++k;
                            } while(k < pool);
                        }
                            break;
                    }

                    int j = 0;

                    // Swaps each preset position to the front, from wherever an earlier swap
                    // left it, so the wall still holds every position exactly once. This assumes
                    // the preset positions are distinct and below 144.
                    do {
                        int at = j;
                        while (shuffled[at] != this.presetHand[j]) ++at;
                        i = shuffled[j];
                        shuffled[j] = this.presetHand[j];
                        shuffled[at] = i;
                        ++j;
                    } while(j < pool);

                    // Copies out the 144-pool positions left after the preset prefix, shuffles
                    // them, and writes them back behind the prefix. This keeps the preset
                    // positions at the front of the wall.
                    int[] restShuffled = new int[shuffled.length - pool];
                    j = 0;

                    do {
                        restShuffled[j] = shuffled[j + pool];
                        ++j;
                    } while(j < shuffled.length - pool);

                    j = 1;

                    do {
                        // Goes from the last index of restShuffled down to index 1 and swaps each
                        // with a random index below 143-pool. With pool 8, the first step swaps
                        // index 135 with an index from 0 to 134.
                        rd = Math.abs(rand.nextInt()) % (143 - pool);
                        i = restShuffled[144 - j - pool];
                        restShuffled[144 - j - pool] = restShuffled[rd];
                        restShuffled[rd] = i;
                        ++j;
                    } while(j < 144 - pool);

                    j = pool;

                    do {
                        shuffled[j] = restShuffled[j - pool];
                        ++j;
                    } while(j < 144);
                } else {
                    this.deadWallSize = 14;
                    i = 0;

                    do {
                        // The plain shuffle walks rightIndex from 143 down to 1 and swaps each
                        // with a random index from 0 to 141.
                        rd = Math.abs(rand.nextInt()) % 142;
                        int rightIndex = 144 - i - 1;
                        int temp = shuffled[rightIndex];
                        shuffled[rightIndex] = shuffled[rd];
                        shuffled[rd] = temp;
                        ++i;
                    } while(i < 143);
                }

                // drawTile takes from index 0, so the front of this wall is drawn first. dealTiles
                // deals seat 1 first, so it receives the preset positions, with flowers among them
                // going to its flower list.
                TileList finalWall = new TileList();
                i = 0;

                do {
                    finalWall.addElement(wall.elementAt(shuffled[i]));
                    ++i;
                } while(i < 144);

                this.wall = finalWall;
                // The thread is created here but only started by startThread.
                this.thread = new Thread(this);
                return;
            }
        }
    }

    /**
     * Starts the event loop. Thread.start throws IllegalThreadStateException if called a second
     * time on the same thread.
     */
    void startThread() {
        if (this.thread != null) {
            this.thread.start();
        }
    }

    /**
     * Settles a win for responseSeat. A self-draw is a win where the winner is also currentSeat.
     * In that case each other seat pays 2+count, and the dealer pays a further 1+2*rounds.
     * Example: count 5, rounds 1, dealer 3 and winner 2 give seats 1 and 4 -7 each, seat 3 -10,
     * and the winner 24. On a discard win, only currentSeat pays, 2+count.
     */
    private void settleHu() {
        int rounds = this.midlet.numDeals;
        TileList huFans;
        if (this.responseSeat != 1 && !this.midlet.table.useReportedHand) {
            int wind = this.midlet.getWind();
            // The last two flags tell resolveHand whether nothing has been discarded yet and
            // whether the winning tile came with only the dead wall left.
            huFans = this.seats[this.responseSeat - 1].resolveHand(
                    this.currentTile,
                    actingSeat,
                    wind,
                    this.roundWind,
                    rounds,
                    this.midlet.dealer,
                    !this.someoneDiscarded,
                    this.wall.size() == this.deadWallSize
            );
        } else {
            huFans = this.actionCards[this.responseSeat - 1];
        }

        // count is taken before the discard-win fan is added below. That 2 reaches the score only
        // through the base of 2.
        int count = MahjongScorer.sumScores(huFans);
        int[] scores = new int[4];
        if (this.responseSeat == currentSeat) {
            int totalLost = 0;
            int i = 0;

            do {
                if (i + 1 != this.responseSeat) {
                    scores[i] = -2 - 1 * count;
                    if (i + 1 == this.midlet.dealer) {
                        scores[i] -= (1 + rounds * 2) * 1;
                    }

                    totalLost += scores[i];
                }
                ++i;
            } while(i < 4);

            scores[this.responseSeat - 1] = -totalLost;
        } else {
            // This adds to huFans, which may be the same list stored in actionCards.
            huFans.addElement(MahjongScorer.createFan("推倒胡", 2));
            scores[this.responseSeat - 1] = 2 + 1 * count;
            scores[currentSeat - 1] = -scores[this.responseSeat - 1];
        }

        this.midlet.serverHuMJGame(this.responseSeat, this.responseSeat == currentSeat, huFans, scores);
    }

    public int remainingTileCount() {
        // The number of tiles that can still be drawn. It returns 10 once release has cleared the
        // wall.
        return this.wall == null ? 10 : this.wall.size() - this.deadWallSize;
    }

    /**
     * Claims are resolved before the claim slots are wiped, and all four slots are cleared either
     * way. If a claim was taken, that branch has already moved play on. Otherwise play passes to
     * the seat before actingSeat: a discard by seat 3 gives the turn to seat 2, so the order runs
     * 1, 4, 3, 2.
     */
    private void startNextTurn() {
        int result = this.resolveClaims();
        int i = 0;

        do {
            this.actionTypes[i] = 0;
            ++i;
        } while(i < 4);

        if (result != 0) {
            return;
        }

        currentSeat = actingSeat;
        currentSeat = this.previousSeat(currentSeat);

        this.midlet.table.cardSlots[currentSeat - 1] = null;
        this.pickThenPlay();
    }

    private Tile drawTile() {
        // Returns null once only the dead wall remains. Callers treat that as the wall being
        // exhausted.
        if (this.wall.size() <= this.deadWallSize) return null;

        Tile drawn = (Tile)this.wall.elementAt(0);
        this.wall.removeElementAt(0);
        return drawn;
    }

    /**
     * run waits on this monitor, so this only proceeds while run is waiting. Clearing thread and
     * then calling notifyAll wakes the loop, which sees the mismatch and exits. midlet is null
     * afterwards.
     */
    public synchronized void release() {
        int i = 0;

        do {
            if (this.seats[i] != null) {
                this.seats[i].clear();
            }

            ++i;
        } while(i < 4);

        this.thread = null;
        this.notifyAll();
        this.wall.removeAllElements();
        this.wall = null;
        this.midlet = null;
    }

    /**
     * Blocks while run is handling an event, because run keeps the monitor until it waits. Callers
     * put the acting seat, as an Integer, in data[0].
     */
    public synchronized void enqueueEvent(int code, Object[] data) {
        Hashtable event = new Hashtable();
        event.put("code", new Integer(code));
        if (data != null) {
            event.put("data", data);
        }

        this.eventQueue.addElement(event);
        this.notifyAll();
    }

    private int previousSeat(int seat) {
        // Seats are 1 to 4. Going backwards wraps seat 1 around to seat 4.
        return seat == 1 ? 4 : seat - 1;
    }

    /**
     * The same backward search as findChow, for a hu claim (code 6), but without any table effect.
     */
    private int findHuSeat() {
        int prev = this.previousSeat(currentSeat);
        int checked = 0;
        do {
            if (this.actionTypes[prev - 1] != 6) {
                prev = this.previousSeat(prev);
            } else {
                return prev;
            }
        } while(++checked < 3);

        return 0;
    }

    private void handleEvent(int code, Object[] data) {
        int seat;
        // Every event that carries data names its acting seat first, so actingSeat is updated
        // before the switch.
        if (data != null) {
            seat = (Integer)data[0];
            actingSeat = seat;
        }

        switch (code) {
            case 508:
                this.startNextTurn();
                break;
            // A hu from the seat whose turn it is counts as a self-draw and is settled at once. A
            // hu from any other seat is only recorded as a claim on the discard.
            case 816:
                this.actionTypes[actingSeat - 1] = 6;
                this.actionCards[actingSeat - 1] = (TileList)data[1];
                if (currentSeat == actingSeat) {
                    this.responseSeat = actingSeat;
                    this.settleHu();
                } else {
                    this.startNextTurn();
                }
                break;
            case 818:
                this.actionTypes[actingSeat - 1] = 2;
                this.actionCards[actingSeat - 1] = (TileList)data[1];
                this.startNextTurn();
                break;
            case 820:
                int kind = (Integer)data[1];
                seat = actingSeat;
                TileList cards = (TileList)data[2];
                // Every gung kind shrinks the drawable wall by 2. Kind 1 is a claim on the discard
                // and goes through resolveClaims. Kind 2 is concealed, and any other kind adds a
                // tile to an existing pong. Those two are applied here, followed by a replacement
                // draw for currentSeat.
                this.deadWallSize += 2;
                if (kind == 1) {
                    this.actionTypes[seat - 1] = 1;
                    this.actionCards[seat - 1] = cards;
                    this.startNextTurn();
                    return;
                }

                if (kind == 2) {
                    this.midlet.serverHideGung(seat, cards);
                    this.seats[seat - 1].hideGung(cards);
                } else {
                    this.midlet.serverAddToPong(seat, cards);
                    this.seats[seat - 1].addPongTile((Tile)cards.elementAt(0));
                }

                this.pickThenPlay();
                break;
            case 822:
                this.actionTypes[actingSeat - 1] = 3;
                this.actionCards[actingSeat - 1] = (TileList)data[1];
                this.startNextTurn();
                break;
            case 828:
                this.someoneDiscarded = true;
                this.currentTile = (Tile)data[1];
                boolean someoneCanCall = false;
                // Starts at index 1, so only seats 2 to 4 other than the discarder are asked. Seat
                // 1's claims come in as events of their own.
                int i = 1;

                do {
                    if (i + 1 != actingSeat) {
                        this.actionTypes[i] = this.seats[i].checkClaim(this.currentTile);
                        this.actionCards[i] = this.seats[i].claimCards();
                        if (this.actionTypes[i] != 0) {
                            someoneCanCall = true;
                        }
                    }
                    ++i;
                } while(i < 4);

                // When no checkClaim found a claim, only the next seat to play may chow, and not
                // when that seat is seat 1. someoneCanCall ignores this chow, so the server is
                // told false.
                if (!someoneCanCall) {
                    i = this.previousSeat(actingSeat);
                    if (i != 1) {
                        this.actionTypes[i - 1] = this.seats[i - 1].canChow(this.currentTile) ? 3 : 0;
                        this.actionCards[i - 1] = this.seats[i - 1].claimCards();
                    }
                }

                if (actingSeat == 1) {
                    this.seats[0].recordDiscard(this.currentTile);
                }

                // A true result ends handling of this discard here. The 800 ms pause happens while
                // the monitor is held.
                if (this.midlet.serverPlayedCard(actingSeat, this.currentTile, someoneCanCall)) return;

                try {
                    Thread.currentThread();
                    Thread.sleep(800L);
                } catch (InterruptedException e) {}

                this.startNextTurn();
        }

    }

    /**
     * A seat other than seat 1 plays through its PlayerSeat. For seat 1, the idle timer is reset
     * and the server is asked for a play; in game mode 2 the table script also runs on its second
     * turn.
     */
    private void playTurn() {
        if (currentSeat != 1) {
            this.seats[currentSeat - 1].startTurn();
        } else {
            this.midlet.table.idleTimer = 0;
            if (this.midlet.table.gameMode == 2) {
                ++this.playerTurnCount;
                if (this.playerTurnCount == 2) {
                    ++this.midlet.table.discardCount;
                    this.midlet.table.runScript();
                }
            }

            this.midlet.serverPlay();
        }

    }

    private void pickThenPlay() {
        if (this.drawReplacements()) {
            this.playTurn();
        } else {
            // An exhausted wall ends the round with winner 0, no fans and all scores 0.
            this.midlet.serverHuMJGame(0, false, new TileList(), new int[4]);
        }

    }

    /**
     * Keeps drawing while the drawn tile is a flower, telling the server about each one, so the
     * turn starts with a drawn tile that is not a flower.
     */
    private boolean drawReplacements() {
        System.out.println("doPick doPick");
        boolean gotValidTile = false;

        while(!gotValidTile) {
            Tile tile = this.drawTile();
            if (tile == null) {
                return false;
            }

            // Flowers are also reported and added to the seat. The loop continues only while the
            // drawn tile is a flower.
            this.midlet.serverPick(currentSeat, tile);
            this.seats[currentSeat - 1].addDrawn(tile);
            if (!tile.isFlower()) {
                gotValidTile = true;
            }
        }

        return true;
    }

    public synchronized void run() {
        Thread myThread = Thread.currentThread();

        // Runs until release replaces the thread field. Events are handled in FIFO order, and each
        // is removed only after it has been handled.
        while(myThread == this.thread) {
            while(this.eventQueue.size() > 0) {
                Hashtable event = (Hashtable)this.eventQueue.firstElement();
                this.handleEvent((Integer)event.get("code"), (Object[])event.get("data"));
                this.eventQueue.removeElementAt(0);
            }

            try {
                // wait is the only point where the monitor is released, so events queue up while
                // one is being processed.
                this.wait();
            } catch (InterruptedException e) {
            }
        }

    }

    /**
     * The dealer gets 14 tiles and the others 13. Flower tiles go to the flower list and do not
     * count, so drawTile is assumed to never run dry here.
     */
    public void dealTiles() {
        // The round wind, from 1 to 4, comes from a fresh Random and not from the shared one used
        // for the wall.
        this.roundWind = Math.abs((new Random()).nextInt()) % 4 + 1;
        int seatIdx = 0;

        int scoreSize;
        do {
            this.handCards[seatIdx] = new TileList();
            this.flowerCards[seatIdx] = new TileList();
            // This variable first holds how many non-flower tiles to deal. Further down it is
            // reused for the starting score.
            scoreSize = seatIdx + 1 == this.midlet.dealer ? 14 : 13;
            int dealt = 0;

            while(dealt < scoreSize) {
                Tile dealTile = this.drawTile();
                if (dealTile.isFlower()) {
                    this.flowerCards[seatIdx].addElement(dealTile);
                } else {
                    this.handCards[seatIdx].addElement(dealTile);
                    ++dealt;
                }
            }

            HandAnalyzer.sortTiles(this.handCards[seatIdx]);
            ++seatIdx;
        } while(seatIdx < 4);

        currentSeat = this.midlet.dealer;
        seatIdx = 0;

        do {
            // Every seat gets the same starting score, divided by 1000. For example, 25000 becomes
            // 25. Game mode 1 takes it from freeScores instead.
            scoreSize = this.midlet.totalScores[0][0];
            if (this.midlet.table.gameMode == 1) {
                scoreSize = this.midlet.freeScores[0];
            }

            this.seats[seatIdx] = new PlayerSeat(this, seatIdx + 1, this.handCards[seatIdx], this.flowerCards[seatIdx], scoreSize / 1000);
            ++seatIdx;
        } while(seatIdx < 4);

        // Only seat 1's hand and flowers are reported to the server.
        this.midlet.serverDeal(this.handCards[0], this.flowerCards[0]);
        // When the dealer is not seat 1, there is a 500 ms pause before its turn starts.
        if (currentSeat != 1) {
            try {
                Thread.currentThread();
                Thread.sleep(500L);
            } catch (InterruptedException e) {
            }
        }

        this.playTurn();
    }

    /**
     * The same backward search as findChow, for a pong claim (code 2), and it shows effect sprite
     * 1.
     */
    private int findPong() {
        int prev = previousSeat(currentSeat);
        int checked = 0;
        do {
            if (actionTypes[prev - 1] != 2) {
                prev = previousSeat(prev);
            } else {
                this.midlet.table.cardSlots[actingSeat - 1] = null;
                this.midlet.table.effectTimer = prev - 1;
                this.midlet.table.currentEffect = this.midlet.table.effectSpriteList[1];
                this.midlet.table.effectActive = true;
                return prev;
            }
        } while (++checked < 3);
        return 0;
    }

    /**
     * The same backward search, for a gung claim (code 1). The gung effect is shown later, in
     * doOpenGung.
     */
    private int findGung() {
        System.out.println("findGung findGung cardPlayer=" + actingSeat);
        int prev = previousSeat(currentSeat);
        System.out.println("findGung i=" + prev);
        int checked = 0;
        do {
            if (actionTypes[prev - 1] != 1) {
                prev = previousSeat(prev);
            } else {
                this.midlet.table.cardSlots[actingSeat - 1] = null;
                System.out.println("findGung return i=" + prev);
                return prev;
            }
        } while (++checked < 3);
        return 0;
    }

    /**
     * Like a chow, a pong replaces the draw, so the claimer plays straight away.
     */
    private void doPong() {
        seats[responseSeat - 1].addPong(currentTile, actionCards[responseSeat - 1]);
        midlet.serverPong(responseSeat, currentTile, actionCards[responseSeat - 1]);
        currentSeat = responseSeat;
        playTurn();
    }

    /**
     * An open gung needs a replacement tile, so the claimer draws through pickThenPlay before
     * playing.
     */
    private void doOpenGung() {
        seats[responseSeat - 1].addOpenGung(currentTile, actionCards[responseSeat - 1]);
        midlet.serverOpenGung(responseSeat, currentTile, actionCards[responseSeat - 1]);
        currentSeat = responseSeat;
        this.midlet.table.effectTimer = currentSeat - 1;
        this.midlet.table.currentEffect = this.midlet.table.effectSpriteList[2];
        this.midlet.table.effectActive = true;
        this.pickThenPlay();
    }

    /**
     * Claims are taken in the order hu, pong, gung, chow. Within one kind, the seat nearest going
     * backwards from currentSeat wins. For example, a pong by seat 3 beats a chow by seat 2. It
     * returns the code of the claim taken, or 0 when there is none.
     */
    private int resolveClaims() {
        this.responseSeat = this.findHuSeat();
        if (this.responseSeat != 0) {
            this.settleHu();
            return 6;
        }

        this.responseSeat = this.findPong();
        if (this.responseSeat != 0) {
            doPong();
            return 2;
        }

        this.responseSeat = this.findGung();
        if (this.responseSeat != 0) {
            doOpenGung();
            return 1;
        }

        this.responseSeat = this.findChow();
        if (this.responseSeat != 0) {
            doEat();
            return 3;
        }

        return 0;
    }
}
