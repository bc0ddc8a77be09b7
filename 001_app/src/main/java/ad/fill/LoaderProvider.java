package ad.fill;

import l.a.a;

import n.a.a0;
import n.a.c0;

public final class LoaderProvider implements k.b.c {
	public final a<c0> scheduler;
	public final a<a0> executor;

	public LoaderProvider(a<c0> scheduler, a<a0> executor) {
		this.scheduler = scheduler;
		this.executor = executor;
	}

	@Override
	public Object get() {
		return new SequentialDispatcher(scheduler.get(), executor.get());
	}
}
