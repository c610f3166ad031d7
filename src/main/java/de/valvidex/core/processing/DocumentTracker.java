/*
 * Estimates where the target document lies in each incoming camera frame and reports it to
 * tracking listeners. setTarget must succeed first: it maps the document's quad to a target
 * rectangle, keeps the features that fall inside it and records the rectangle's size. Each later
 * frame is matched against those features and yields either a homography from target coordinates
 * to frame pixels or a not-found result. The lock serialises setTarget with per-frame work, and
 * stopTracking drops the target so that frames are ignored again.
 */
package de.valvidex.core.processing;

import boofcv.abst.feature.associate.AssociateDescription;
import boofcv.abst.feature.detdesc.DetectDescribePoint;
import boofcv.abst.feature.detect.interest.ConfigFastHessian;
import boofcv.alg.geo.h.HomographyDirectLinearTransform;
import boofcv.factory.feature.associate.ConfigAssociateGreedy;
import boofcv.factory.feature.associate.FactoryAssociation;
import boofcv.factory.feature.detdesc.FactoryDetectDescribe;
import boofcv.factory.geo.ConfigRansac;
import boofcv.factory.geo.FactoryMultiViewRobust;
import boofcv.struct.feature.AssociatedIndex;
import boofcv.struct.feature.TupleDesc_F64;
import boofcv.struct.geo.AssociatedPair;
import boofcv.struct.image.GrayU8;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.FrameBuffer;
import de.valvidex.core.data.SecurityFrameListener;
import de.valvidex.core.util.Matrix3x3;
import de.valvidex.core.util.Quad;

import georegression.struct.homography.Homography2D_F64;
import georegression.struct.point.Point2D_F64;

import org.ddogleg.fitting.modelset.ModelMatcher;
import org.ddogleg.struct.FastAccess;
import org.ddogleg.struct.FastArray;
import org.ejml.data.DMatrixRMaj;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Follows the document across camera frames: keeps the SURF features of the target document (in
 * target rectangle coordinates), matches each new frame's features against them and fits the
 * homography from the target rectangle to the frame with RANSAC. Gets its frames as the frame
 * buffer's security listener; a frame that comes while the last one is still in work is skipped.
 */
public class DocumentTracker implements IDnowTrackerInterface, SecurityFrameListener {
    /**
     * Matches (and RANSAC inliers) needed to count the document as found.
     */
    public static final int MIN_MATCHES = 12;

    /**
     * Copy-on-write, so listeners added while a frame's results are being delivered do not disturb
     * that loop.
     */
    private final List<IDnowOnTrackingListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Guards the detector, associator, RANSAC and target fields; setTarget waits for it, while
     * frame handling only tries to take it.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * One detector is reused for every detect call, so its locations and descriptions hold only
     * until the next call.
     */
    private final DetectDescribePoint<GrayU8, TupleDesc_F64> detector =
            FactoryDetectDescribe.surfFast(new ConfigFastHessian(1, 2, 300, 1, 9, 4, 4), null, null, GrayU8.class);
    private final AssociateDescription<TupleDesc_F64> associate = FactoryAssociation.greedy(
            new ConfigAssociateGreedy(true, 0.95), FactoryAssociation.scoreEuclidean(TupleDesc_F64.class, true));
    /**
     * Runs 300 iterations with an inlier threshold of 3.0.
     */
    private final ModelMatcher<Homography2D_F64, AssociatedPair> ransac =
            FactoryMultiViewRobust.homographyRansac(null, new ConfigRansac(300, 3.0));

    /**
     * Null whenever no target is set; targetPoints.get(i) is the target-rectangle position of
     * description i.
     */
    private FastArray<TupleDesc_F64> targetDescriptions;
    private List<Point2D_F64> targetPoints;
    private int targetWidth;
    private int targetHeight;
    public SessionState currentState = SessionState.NONE;

    public DocumentTracker(FrameBuffer frameBuffer) {
        // The buffer now calls this tracker for every frame it receives.
        frameBuffer.securityListener = this;
    }

    @Override
    public void addOnTrackingListener(IDnowOnTrackingListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean setTarget(Frame frame, Quad quad, int width, int height) {
        // Converted before locking; an encoded frame or a non-positive size fails at once.
        GrayU8 image = grey(frame);
        if (image == null || width <= 0 || height <= 0) {
            return false;
        }
        lock.lock();
        try {
            // The old target is dropped first, so any later false return leaves the tracker with
            // no target.
            stopTracking();
            // frame pixels -> target rectangle, from the four corners
            List<AssociatedPair> corners = new ArrayList<>();
            float[] c = quad.coords;
            corners.add(new AssociatedPair(c[0], c[1], 0, 0));
            corners.add(new AssociatedPair(c[2], c[3], width, 0));
            corners.add(new AssociatedPair(c[4], c[5], width, height));
            corners.add(new AssociatedPair(c[6], c[7], 0, height));
            DMatrixRMaj toTarget = new DMatrixRMaj(3, 3);
            if (!new HomographyDirectLinearTransform(true).process(corners, toTarget)) {
                return false;
            }
            detector.detect(image);
            FastArray<TupleDesc_F64> descriptions = new FastArray<>(TupleDesc_F64.class);
            List<Point2D_F64> points = new ArrayList<>();
            for (int i = 0; i < detector.getNumberOfFeatures(); i++) {
                Point2D_F64 p = map(toTarget, detector.getLocation(i));
                // With width 400 and height 250, a feature mapped to (410, 100) is discarded. A
                // NaN coordinate fails every comparison and is discarded too.
                if (p.x >= 0 && p.y >= 0 && p.x <= width && p.y <= height) {
                    points.add(p);
                    // The copy is needed because the next detect call overwrites the detector's
                    // descriptions.
                    descriptions.add(detector.getDescription(i).copy());
                }
            }
            if (points.size() < MIN_MATCHES) {
                return false;
            }
            targetDescriptions = descriptions;
            targetPoints = points;
            targetWidth = width;
            targetHeight = height;
            return true;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onSecurityFrameAvailable(Frame frame, Frame mask) {
        // Cheap check without the lock; if setTarget or the previous frame holds the lock, this
        // frame is skipped.
        if (targetPoints == null || !lock.tryLock()) {
            return;
        }
        IDnowTrackingResult result;
        try {
            // Checked again under the lock, since stopTracking may have cleared the target after
            // the first check.
            if (targetPoints == null) {
                return;
            }
            // The mask's luma is tracked when present; listeners still receive the original frame.
            GrayU8 image = grey(mask != null ? mask : frame);
            if (image == null) {
                return;
            }
            result = track(image);
        } finally {
            lock.unlock();
        }
        // Listeners run after the unlock, so a slow listener does not make later frames be
        // skipped.
        for (IDnowOnTrackingListener listener : listeners) {
            listener.onTracking(frame, result);
        }
    }

    private IDnowTrackingResult track(GrayU8 image) {
        detector.detect(image);
        FastArray<TupleDesc_F64> descriptions = new FastArray<>(TupleDesc_F64.class);
        for (int i = 0; i < detector.getNumberOfFeatures(); i++) {
            descriptions.add(detector.getDescription(i));
        }
        // Target features are the source and frame features the destination, so match.src indexes
        // targetPoints and match.dst the detector.
        associate.setSource(targetDescriptions);
        associate.setDestination(descriptions);
        associate.associate();
        FastAccess<AssociatedIndex> matches = associate.getMatches();
        List<AssociatedPair> pairs = new ArrayList<>();
        for (int i = 0; i < matches.size(); i++) {
            AssociatedIndex match = matches.get(i);
            pairs.add(new AssociatedPair(targetPoints.get(match.src), detector.getLocation(match.dst).copy()));
        }
        // At least 12 matches and 12 RANSAC inliers are required; for example, 30 matches with
        // only 10 inliers count as not found.
        if (pairs.size() < MIN_MATCHES || !ransac.process(pairs) || ransac.getMatchSet().size() < MIN_MATCHES) {
            return new IDnowTrackingResult(false, null);
        }
        // Maps target-rectangle coordinates to frame pixels; its entries are passed in a11 to a33
        // order.
        Homography2D_F64 h = ransac.getModelParameters();
        return new IDnowTrackingResult(true, new Matrix3x3(
                (float) h.a11, (float) h.a12, (float) h.a13,
                (float) h.a21, (float) h.a22, (float) h.a23,
                (float) h.a31, (float) h.a32, (float) h.a33));
    }

    private static Point2D_F64 map(DMatrixRMaj h, Point2D_F64 p) {
        // Perspective divide: a zero w gives an infinite or NaN point, which setTarget then
        // rejects.
        double w = h.get(2, 0) * p.x + h.get(2, 1) * p.y + h.get(2, 2);
        return new Point2D_F64((h.get(0, 0) * p.x + h.get(0, 1) * p.y + h.get(0, 2)) / w,
                (h.get(1, 0) * p.x + h.get(1, 1) * p.y + h.get(1, 2)) / w);
    }

    /**
     * The luma plane of an NV21 or luma-only frame; null for an encoded one.
     */
    private static GrayU8 grey(Frame frame) {
        if (frame == null || frame.data == null || frame.data.length < frame.width * frame.height) {
            return null;
        }
        GrayU8 image = new GrayU8(frame.width, frame.height);
        // Only the luma plane is copied, for example 307200 bytes of a 640x480 NV21 frame, leaving
        // its chroma bytes behind.
        System.arraycopy(frame.data, 0, image.data, 0, frame.width * frame.height);
        return image;
    }

    @Override
    public int getTargetWidth() {
        // Keeps the size from the last successful setTarget, even after stopTracking.
        return targetWidth;
    }

    @Override
    public int getTargetHeight() {
        return targetHeight;
    }

    @Override
    public void setCurrentState(SessionState state) {
        currentState = state;
    }

    @Override
    public void stopTracking() {
        // With targetPoints null, onSecurityFrameAvailable returns before doing any work.
        targetPoints = null;
        targetDescriptions = null;
    }
}
