/*
 * Owns every object of one pinball table and runs its lifecycle. onTap parses the level and loads
 * the ball, flippers, gate, table resource and the walls, posts, kickers and spinners lists.
 * isComplete scripts five timed sequences, registers the objects, and builds zone and
 * collision-group areas over those lists. activate and deactivate reset or release the same
 * objects, and advance steps the moving parts each frame while the table is active and playing.
 * The running flag keeps input registration paired with startPlay and stopPlay.
 */
package com.alvazo.pinball.logic;

import com.alvazo.Tween;
import com.alvazo.math.BoundingBox;
import com.alvazo.math.Vector2;
import com.alvazo.pinball.DampingTable;
import com.alvazo.pinball.logic.level.LevelData;
import com.alvazo.pinball.logic.level.LevelLoader;
import com.alvazo.pinball.logic.level.LevelObject;
import com.alvazo.pinball.logic.level.LevelPoint;
import java.util.Enumeration;
import java.util.Vector;

public final class TableLogic extends GameState {

    private Slingshot leftWall;
    private Bumper tableResource;
    private Slingshot rightWall;
    public Flipper leftFlipper;
    public Drain ball;
    public Vector spinners;
    public Vector kickers;
    public Flipper rightFlipper;
    /**
     * True while the input handler is registered; only enableInput and disableInput change it.
     */
    private boolean running;
    public Launcher nudge = null;
    /**
     * BoxObstacles in level order; SequenceAnimator lights them by their position in this list.
     */
    public Vector walls;
    public PlungerRod plunger;
    /**
     * Zones built in isComplete, each over indexedPosts; drainListeners resets them.
     */
    private Vector segments;
    /**
     * CollisionGroups over kickers or spinners, added and registered in isComplete.
     */
    private Vector triggers;
    /**
     * Wall objects stored at each post's own index rather than in level order; see
     * loadIndexedPosts.
     */
    public Vector indexedPosts;
    public Director director;
    /**
     * Five sequencers, indexed 0 to 4 by startEvent, stopEvent and getTimedEvent. isComplete
     * scripts them, and deactivate stops them all.
     */
    Sequencer timedEvents[];
    public BallEvent bonusGate;
    SequenceAnimator introAnimation;
    /**
     * PlungerRod.register adds the rod here.
     */
    Physics collisionDispatcher;
    public ComboTracker comboTracker;
    InputHandler input = null;

    /**
     * The running flag pairs input.unregister() with input.register(), so a repeated call never
     * unregisters twice.
     */
    public final void disableInput() {
        if (running) {
            input.unregister();
        }
        running = false;
    }

    /**
     * i picks one of the five sequencers; a value outside 0 to 4 throws from the array access.
     */
    public final void startEvent(int i) {
        timedEvents[i].start();
    }

    /**
     * Registers input only on the first call; later calls leave it registered once.
     */
    public final void enableInput() {
        if (!running) {
            input.register();
        }
        running = true;
    }

    /**
     * Maps a cell's kind to a list and its index to an element of that list: 1 is posts, 2
     * kickers, 3 spinners, and 6 walls. Any other kind gives null, and an index out of range
     * throws from Vector.elementAt.
     */
    public final Trigger findObject(Cell cell) {
        switch (cell.kind) {
        case 1:
            return getIndexedPost(cell.index);

        case 2:
            return getKicker(cell.index);

        case 3:
            return getSpinner(cell.index);

        case 6:
            return getWall(cell.index);
        }
        return null;
    }

    /**
     * Each getter casts to the type its loader stores: walls hold BoxObstacle, kickers PopBumper,
     * spinners BoxBody, and indexedPosts Wall.
     */
    public final BoxObstacle getWall(int i) {
        return (BoxObstacle) walls.elementAt(i);
    }

    public final PopBumper getKicker(int i) {
        return (PopBumper) kickers.elementAt(i);
    }

    public final BoxBody getSpinner(int i) {
        return (BoxBody) spinners.elementAt(i);
    }

    public final Wall getIndexedPost(int i) {
        return (Wall) indexedPosts.elementAt(i);
    }

    public final Sequencer getTimedEvent(int i) {
        return timedEvents[i];
    }

    public final AbstractBall getBall() {
        return ball;
    }

    final Physics getPhysics() {
        return collisionDispatcher;
    }

    /**
     * Input is unregistered before the base state stops play. startPlay() below keeps the mirror
     * order.
     */
    public final void stopPlay() {
        disableInput();
        super.stopPlay();
    }

    public final void startPlay() {
        super.startPlay();
        enableInput();
    }

    /**
     * If super.playing is set, stopPlay() runs first so the input handler is unregistered before
     * teardown starts.
     */
    public final void deactivate() {
        if (super.playing) {
            stopPlay();
        }
        // Listeners are told of the deactivation before any object is released.
        notifyDeactivated();
        tableResource.unregister();
        ball.detach();
        for (int i = 0; i < spinners.size(); i++) {
            spinners.elementAt(i);
        }

        for (int j = 0; j < kickers.size(); j++) {
            ((PopBumper) kickers.elementAt(j)).release();
        }

        for (int k = 0; k < indexedPosts.size(); k++) {
            ((Wall) indexedPosts.elementAt(k)).release();
        }

        for (int l = 0; l < walls.size(); l++) {
            ((BoxObstacle) walls.elementAt(l)).release();
        }

        // Every sequencer is stopped, including any started through startEvent.
        for (int m = 0; m < timedEvents.length; m++) {
            timedEvents[m].stop();
        }

        // The base state is deactivated last, after the table's own objects are released; activate
        // runs in the opposite order.
        super.deactivate();
    }

    /**
     * The base is activated first and notifyActivated() runs last, after every object has been
     * reset.
     */
    public final void activate() {
        super.activate();
        nudge.reset();
        tableResource.register();
        ball.onReset();
        // Each activation deactivates both flippers and closes the bonus gate, whatever state the
        // previous game left them in.
        leftFlipper.deactivate();
        rightFlipper.deactivate();
        bonusGate.close();
        for (int i = 0; i < spinners.size(); i++) {
            ((BoxBody) spinners.elementAt(i)).reset();
        }

        for (int j = 0; j < kickers.size(); j++) {
            ((PopBumper) kickers.elementAt(j)).reset();
        }

        for (int k = 0; k < indexedPosts.size(); k++) {
            ((Wall) indexedPosts.elementAt(k)).reset();
        }

        for (int l = 0; l < walls.size(); l++) {
            ((BoxObstacle) walls.elementAt(l)).reset();
        }

        notifyActivated();
    }

    public final void stopEvent(int i) {
        timedEvents[i].stop();
    }

    public final void drainListeners() {
        super.drainListeners();
        introAnimation.stop();
        comboTracker.unregister();
        // The slingshots leave the ball's handler list here; isComplete adds them back through
        // addToWorld.
        leftWall.removeFromWorld();
        rightWall.removeFromWorld();
        for (Enumeration enumeration = walls.elements(); enumeration.hasMoreElements(); enumeration.nextElement()) {
            ;
        }

        for (Enumeration postEnum = indexedPosts.elements(); postEnum.hasMoreElements(); postEnum.nextElement()) {
            ;
        }

        for (Enumeration kickerEnum = kickers.elements(); kickerEnum.hasMoreElements(); kickerEnum.nextElement()) {
            ;
        }

        for (Enumeration spinnerEnum = spinners.elements(); spinnerEnum.hasMoreElements(); spinnerEnum.nextElement()) {
            ;
        }

        // The reset sits in the for header's update part, so each Zone is reset as nextElement
        // returns it.
        for (Enumeration segmentEnum = segments.elements(); segmentEnum.hasMoreElements(); ((Zone) segmentEnum.nextElement()).reset()) {
            ;
        }
    }

    final void advance(float f) {
        // Objects only move while both active and super.playing are set.
        if (active && super.playing) {
            // Input is handled before anything moves in this step.
            input.processEvent();
            nudge.advance(f);
            ball.advance(f);
            leftFlipper.advance(f);
            rightFlipper.advance(f);
            // updatePull sets pull and pullSpeed, which PlungerRod.collide and applyResponse read
            // when the ball meets the rod.
            plunger.updatePull(f);
            for (int i = 0; i < spinners.size(); i++) {
                spinners.elementAt(i);
            }

            for (int j = 0; j < kickers.size(); j++) {
                kickers.elementAt(j);
            }

            for (int k = 0; k < indexedPosts.size(); k++) {
                indexedPosts.elementAt(k);
            }

            for (int l = 0; l < walls.size(); l++) {
                walls.elementAt(l);
            }

        }
    }

    /**
     * Clears spinners, then builds one BoxBody for each level object in order. The first object
     * that fails to init stops the load with false, and the bodies built before it remain in the
     * list.
     */
    private boolean loadSpinners(Vector vector) {
        spinners.removeAllElements();
        for (int i = 0; i < vector.size(); i++) {
            BoxBody spinner = new BoxBody();
            if (!spinner.initFromLevel((LevelObject) vector.elementAt(i))) {
                return false;
            }
            spinners.addElement(spinner);
        }

        return true;
    }

    TableLogic(Tween tween, float x, float y) {
        director = null;
        ball = null;
        leftFlipper = null;
        rightFlipper = null;
        plunger = null;
        leftWall = null;
        rightWall = null;
        bonusGate = null;
        walls = null;
        spinners = null;
        kickers = null;
        indexedPosts = null;
        segments = null;
        triggers = null;
        tableResource = null;
        collisionDispatcher = null;
        // Five sequencers exist from construction, so indexes 0 to 4 are valid for startEvent and
        // stopEvent.
        timedEvents = (new Sequencer[] {
            new Sequencer(), new Sequencer(), new Sequencer(), new Sequencer(), new Sequencer()
        });
        comboTracker = null;
        introAnimation = null;
        running = false;
        nudge = new Launcher();
        input = new InputHandler();
        director = new Director();
        ball = new Drain();
        leftFlipper = new Flipper(0);
        rightFlipper = new Flipper(1);
        plunger = new PlungerRod();
        // Each slingshot gets a centre point and a unit normal: -0.9296² + 0.3685² and 0.7826² +
        // 0.6225² both come to about 1, so every kick has a size of 20.
        leftWall = new Slingshot(new Vector2(2.27F, 5.545F), new Vector2(-0.9296F, 0.3685F));
        rightWall = new Slingshot(new Vector2(-3.009F, 5.227F), new Vector2(0.7826F, 0.6225F));
        bonusGate = new BallEvent();
        walls = new Vector();
        spinners = new Vector();
        kickers = new Vector();
        indexedPosts = new Vector();
        segments = new Vector();
        triggers = new Vector();
        tableResource = new Bumper();
        collisionDispatcher = new Physics();
        comboTracker = new ComboTracker();
        introAnimation = new SequenceAnimator();
    }

    public final boolean onTap(Tween tween, float x, float y) {
        // A new LevelLoader parses the level on every call.
        LevelData levelData = (new LevelLoader()).parse().data;
        // Short-circuit order: the first failing step returns false and skips every later one.
        // Only sensors element 0 is used, so an empty sensor list throws. Portals feed posts,
        // items feed kickers, and targets feed spinners.
        if (!ball.load() || !plunger.isActive() || !leftFlipper.loadShape() || !rightFlipper.loadShape() || !director.isReady() || !bonusGate.load((LevelPoint) levelData.sensors.elementAt(0)) || !loadWalls(levelData.walls) || !loadIndexedPosts(levelData.portals) || !loadKickers(levelData.items) || !loadSpinners(levelData.targets) || !nudge.isReady() || !tableResource.load("/table.raw", 9.5F, 13F) || !input.canHandle()) {
            return false;
        }
        return true;
    }

    public final boolean isComplete() {
        // Sequence 0 presses its three cells 500 ms apart, then releases them in the same order
        // starting at 1500 ms, repeating 10 times at speed 6; sequence 1 does the same with the
        // next three cells.
        timedEvents[0].schedulePress(new Cell(3, 5), 0);
        timedEvents[0].schedulePress(new Cell(3, 4), 500);
        timedEvents[0].schedulePress(new Cell(3, 3), 1000);
        timedEvents[0].scheduleRelease(new Cell(3, 5), 1500);
        timedEvents[0].scheduleRelease(new Cell(3, 4), 2000);
        timedEvents[0].scheduleRelease(new Cell(3, 3), 2500);
        timedEvents[0].repeatCount = 10;
        timedEvents[0].speed = 6F;
        timedEvents[1].schedulePress(new Cell(3, 2), 0);
        timedEvents[1].schedulePress(new Cell(3, 1), 500);
        timedEvents[1].schedulePress(new Cell(3, 0), 1000);
        timedEvents[1].scheduleRelease(new Cell(3, 2), 1500);
        timedEvents[1].scheduleRelease(new Cell(3, 1), 2000);
        timedEvents[1].scheduleRelease(new Cell(3, 0), 2500);
        timedEvents[1].repeatCount = 10;
        timedEvents[1].speed = 6F;
        // Sequence 2 presses its three cells together and releases them at 500 ms; cell (2, 2)
        // gets a second release at 1000 ms.
        timedEvents[2].schedulePress(new Cell(2, 0), 0);
        timedEvents[2].schedulePress(new Cell(2, 1), 0);
        timedEvents[2].schedulePress(new Cell(2, 2), 0);
        timedEvents[2].scheduleRelease(new Cell(2, 0), 500);
        timedEvents[2].scheduleRelease(new Cell(2, 1), 500);
        timedEvents[2].scheduleRelease(new Cell(2, 2), 500);
        timedEvents[2].scheduleRelease(new Cell(2, 2), 1000);
        timedEvents[2].repeatCount = 20;
        timedEvents[2].speed = 5F;
        // Sequence 3 presses its four cells in the order 1, 4, 2, 3 and releases them in the same
        // order; the last cell is released twice.
        timedEvents[3].schedulePress(new Cell(1, 1), 0);
        timedEvents[3].schedulePress(new Cell(1, 4), 500);
        timedEvents[3].schedulePress(new Cell(1, 2), 1000);
        timedEvents[3].schedulePress(new Cell(1, 3), 1500);
        timedEvents[3].scheduleRelease(new Cell(1, 1), 2000);
        timedEvents[3].scheduleRelease(new Cell(1, 4), 2500);
        timedEvents[3].scheduleRelease(new Cell(1, 2), 3000);
        timedEvents[3].scheduleRelease(new Cell(1, 3), 3500);
        timedEvents[3].scheduleRelease(new Cell(1, 3), 4000);
        timedEvents[3].repeatCount = 10;
        timedEvents[3].speed = 10F;
        // Sequence 4 covers twelve cells in four columns. For each i from 0 to 3, it presses i, i
        // + 4 and i + 8 at i × 500 ms and releases them 2000 ms later; e.g. i = 2 presses cells 2,
        // 6 and 10 at 1000 ms and releases them at 3000 ms.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                timedEvents[4].schedulePress(new Cell(6, i + j * 4), i * 500);
                timedEvents[4].scheduleRelease(new Cell(6, i + j * 4), 2000 + i * 500);
            }

        }

        // Cell (6, 0) gets an extra release at 4000 ms, after the last scripted release at 3500
        // ms.
        timedEvents[4].scheduleRelease(new Cell(6, 0), 4000);
        timedEvents[4].repeatCount = 10;
        timedEvents[4].speed = 10F;
        // A damping frame is pushed before the checks and committed at the end only when every
        // check has passed.
        DampingTable.getInstance().pushFrame(0);
        // The checks short-circuit. A false result returns before commit, so the pushed damping
        // frame is not committed, and objects registered before the failure are left registered by
        // this method.
        if (!input.deactivate() || !nudge.prepare() || !director.prepare() || !tableResource.isActive() || !ball.register() || !plunger.register() || !leftFlipper.register() || !rightFlipper.register() || !leftWall.addToWorld() || !rightWall.addToWorld() || !bonusGate.isReady()) {
            return false;
        }
        Enumeration enumeration;
        for (enumeration = walls.elements(); enumeration.hasMoreElements();) {
            if (!((BoxObstacle) enumeration.nextElement()).isEnabled()) {
                return false;
            }
        }

        for (Enumeration postEnum = indexedPosts.elements(); postEnum.hasMoreElements();) {
            if (!((Wall) postEnum.nextElement()).isReady()) {
                return false;
            }
        }

        for (Enumeration kickerEnum = kickers.elements(); kickerEnum.hasMoreElements();) {
            if (!((PopBumper) kickerEnum.nextElement()).refresh()) {
                return false;
            }
        }

        for (enumeration = spinners.elements(); enumeration.hasMoreElements();) {
            if (!((BoxBody) enumeration.nextElement()).isAlive()) {
                return false;
            }
        }

        // corners of each segment zone: min x, min y, max x, max y
        float bounds[][] = {
            {
                -1.5F, 4.6F, 0.6F, 6.1F
            }, {
                -2F, -4.9F, 1.1F, -2.7F
            }, {
                -2.3F, -1.9F, 1.6F, -0.7F
            }, {
                1.8F, -2.6F, 3.7F, 0.9F
            }, {
                -4.4F, -2.7F, -2.8F, 2.0F
            }, {
                -3.1F, 3.6F, 2.1F, 4.5F
            }
        };
        // Builds one Zone per row, each over the indexedPosts list; e.g. row 0 spans x from -1.5
        // to 0.6 and y from 4.6 to 6.1.
        for (int k = 0; k < bounds.length; ++k) {
            segments.addElement(new Zone(new BoundingBox(new Vector2(bounds[k][0], bounds[k][1]), new Vector2(bounds[k][2], bounds[k][3])), indexedPosts));
        }

        for (Enumeration segmentEnum = segments.elements(); segmentEnum.hasMoreElements();) {
            ((Zone) segmentEnum.nextElement()).register();
        }

        // Two groups cover kickers and four cover spinners, each bounded by a min corner and a max
        // corner.
        triggers.addElement(new CollisionGroup(new BoundingBox(new Vector2(-2.1F, 3.6F), new Vector2(1.2F, 4.8F)), kickers));
        triggers.addElement(new CollisionGroup(new BoundingBox(new Vector2(-2.4F, -0.05F), new Vector2(1.4F, 3.2F)), kickers));

        triggers.addElement(new CollisionGroup(new BoundingBox(new Vector2(-4.5F, -1.8F), new Vector2(-3.3F, 0.55F)), spinners));
        triggers.addElement(new CollisionGroup(new BoundingBox(new Vector2(-2.7F, -1.8F), new Vector2(3.8F, 0.55F)), spinners));

        triggers.addElement(new CollisionGroup(new BoundingBox(new Vector2(-3.3F, -4.3F), new Vector2(-1.9F, -2.27F)), spinners));
        triggers.addElement(new CollisionGroup(new BoundingBox(new Vector2(1.3F, -4.3F), new Vector2(2.6F, -2.27F)), spinners));

        for (Enumeration triggerEnum = triggers.elements(); triggerEnum.hasMoreElements();) {
            ((CollisionGroup) triggerEnum.nextElement()).register();
        }

        // introAnimation.start adds the animator as a tick listener, so it runs from here until
        // drainListeners stops it.
        if (!comboTracker.setupGroups() || !introAnimation.start()) {
            return false;
        }

        DampingTable.getInstance().commit();
        // The base check runs last, only after the damping frame is committed.
        if (!super.isComplete()) {
            return false;
        } else {
            return true;
        }
    }

    private boolean loadIndexedPosts(Vector vector) {
        indexedPosts.removeAllElements();
        // setSize fills the list with nulls up to the level count, so setElementAt can place each
        // post at its own index.
        indexedPosts.setSize(vector.size());
        for (Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();) {
            Wall post = new Wall();
            if (!post.setup((LevelPoint) enumeration.nextElement())) {
                return false;
            }
            // Posts land by their own index; e.g. three portals with indexes 2, 0 and 1 fill slots
            // 2, 0 and 1. An index at or past the count throws, and a slot no post claims stays
            // null.
            indexedPosts.setElementAt(post, post.index);
        }

        return true;
    }

    /**
     * Builds one PopBumper per level point in order; the first failure returns false and leaves
     * the earlier kickers in the list.
     */
    private boolean loadKickers(Vector vector) {
        kickers.removeAllElements();
        for (Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();) {
            PopBumper kicker = new PopBumper();
            if (!kicker.setupFromLevel((LevelPoint) enumeration.nextElement())) {
                return false;
            }
            kickers.addElement(kicker);
        }

        return true;
    }

    /**
     * Builds one BoxObstacle per level point in order; a false from loadFromLevel stops the load
     * and leaves the earlier walls in the list.
     */
    private boolean loadWalls(Vector vector) {
        walls.removeAllElements();
        for (Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();) {
            BoxObstacle box = new BoxObstacle();
            if (!box.loadFromLevel((LevelPoint) enumeration.nextElement())) {
                return false;
            }
            walls.addElement(box);
        }

        return true;
    }
}
