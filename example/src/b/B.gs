package b

class B {
}
