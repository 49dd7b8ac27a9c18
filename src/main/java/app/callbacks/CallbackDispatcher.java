/*
 * Implements several callback interfaces with one class whose instances carry an integer kind, an
 * owner and a payload. Each interface method casts owner and payload to the types that its route
 * expects and forwards them, together with its own arguments, to a static helper. Only execute and
 * the one-argument invoke branch on kind; the other methods ignore it, so a caller must pair each
 * kind with the matching owner and payload types, or a cast fails with ClassCastException.
 */
package app.callbacks;

import com.applovin.exoplayer2.ac;
import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.h.m_2;
import com.applovin.exoplayer2.l.p_2;
import com.applovin.exoplayer2.m.o_2;
import com.applovin.impl.mediation.debugger.ui.d.d_2;
import com.applovin.impl.privacy.a.c_2;
import com.applovin.impl.sdk.n_2;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.Map;
import java.util.Set;

import metrics.DroppedEvent;

import upload.Uploader;

public final class CallbackDispatcher implements p_2.a_2, p_2.b_2, d_2.a_2, c_2.b_2, SynchronizationGuard.CriticalSection {
    /**
     * Selects the branch in execute and in invoke(Object). It has no effect on invoke with
     * options, onClick or onFlowCompleted.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;

    @Override
    public final Object execute() {
        switch (kind) {
        // For kind 11, the payload must be an Iterable, which is handed whole to the uploader's
        // store.
        case 11: {
            Uploader target = (Uploader) owner;
            target.store.recordAll((Iterable) payload);
            return null;
        }
        // Every other kind expects a Map from String keys to Integer values, and each entry is
        // recorded as one dropped event.
        default: {
            Uploader target = (Uploader) owner;
            Map map = (Map) payload;
            // Calling getClass throws NullPointerException at once if the owner is null, before
            // any entry is processed.
            target.getClass();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                // The value is unboxed from Integer and widened to long, so a value of any other
                // type throws ClassCastException partway through the loop. Entries already
                // recorded stay recorded.
                long code = ((Integer) entry.getValue()).intValue();
                DroppedEvent.Reason reason = DroppedEvent.Reason.INVALID_PAYLOD;
                String key = (String) entry.getKey();
                target.metrics.recordDropped(code, reason, key);
            }
            return null;
        }
        }
    }

    /**
     * The fields are final, so the routing for an instance is fixed when it is built.
     */
    public CallbackDispatcher(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void invoke(Object listener) {
        switch (kind) {
        case 1: com.applovin.exoplayer2.a.a_2.v((com.applovin.exoplayer2.a.b_2.a_2) owner, (an.a_2) payload, (com.applovin.exoplayer2.a.b_2) listener); return;
        case 2: com.applovin.exoplayer2.a.a_2.g0((com.applovin.exoplayer2.a.b_2.a_2) owner, (ak) payload, (com.applovin.exoplayer2.a.b_2) listener); return;
        case 4: com.applovin.exoplayer2.a.a_2.W((com.applovin.exoplayer2.a.b_2.a_2) owner, (ac) payload, (com.applovin.exoplayer2.a.b_2) listener); return;
        case 5: com.applovin.exoplayer2.a.a_2.d0((com.applovin.exoplayer2.a.b_2.a_2) owner, (com.applovin.exoplayer2.g.a_2) payload, (com.applovin.exoplayer2.a.b_2) listener); return;
        case 6: com.applovin.exoplayer2.a.a_2.k((com.applovin.exoplayer2.a.b_2.a_2) owner, (am) payload, (com.applovin.exoplayer2.a.b_2) listener); return;
        case 7: com.applovin.exoplayer2.a.a_2.w((com.applovin.exoplayer2.a.b_2.a_2) owner, (o_2) payload, (com.applovin.exoplayer2.a.b_2) listener); return;
        // Any kind without its own case, including 11, lands here and needs an m_2 payload.
        default: com.applovin.exoplayer2.a.a_2.h0((com.applovin.exoplayer2.a.b_2.a_2) owner, (m_2) payload, (com.applovin.exoplayer2.a.b_2) listener); return;
        }
    }

    @Override
    public final void invoke(Object listener, com.applovin.exoplayer2.l.m_2 options) {
        // The owner is cast to a_2 here, a different type from the a_2.b_2.a_2 owner used in
        // invoke(Object).
        com.applovin.exoplayer2.a.a_2.N((com.applovin.exoplayer2.a.a_2) this.owner, (an) this.payload, (com.applovin.exoplayer2.a.b_2) listener, options);
    }

    @Override
    public final void onClick(com.applovin.impl.mediation.debugger.ui.d.a_2 item, com.applovin.impl.mediation.debugger.ui.d.c_2 state) {
        com.applovin.impl.mediation.debugger.ui.f.a_2.a((com.applovin.impl.mediation.debugger.ui.f.a_2) this.owner, (n_2) this.payload, item, state);
    }

    @Override
    public final void onFlowCompleted(c_2.a_2 flow) {
        c_2.e((c_2) this.owner, (c_2.b_2) this.payload, flow);
    }
}
